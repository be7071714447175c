/*
 * Wraps the EV charging screen so callers reach its child views under a ScrollView root through
 * public fields. inflate creates the tree, optionally attaches it to a parent and passes the root
 * to bind. bind resolves one ID per nesting level and goes deeper only while each lookup returns a
 * view, building the binding in the innermost block. When any lookup returns null, control falls
 * out through every level to a single throw, which names the failing ID by way of the shared id
 * variable. Several IDs here are also read by PaymentOverviewBinding, often into fields with other
 * names.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.slider.Slider;

import se.drareto.client.android.base.feature.directpayment.view.DirectPaymentMethodSelector;
import se.drareto.client.android.base.view.DisplayMessagesLayout;
import se.drareto.client.android.base.view.SplitButton;
import se.drareto.client.android.base.view.WarningLayout;
import se.drareto.client.android.base.view.discount.ApprovedDiscountLayout;
import se.drareto.client.android.base.view.discount.AvailableDiscountLayout;
import se.drareto.client.android.base.view.evcharging.EvChargingButton;
import se.drareto.client.android.base.view.evcharging.EvChargingSelectedButton;
import se.drareto.client.android.base.view.parking.StopParkingAssistanceIndicatorLayout;
import se.drareto.client.android.base.view.parking.ZoneHeaderLayout;

/**
 * Binding for the EV charging layout; every one of its fifty-one views must be present or bind
 * throws.
 */
public final class EvChargingBinding {
    /**
     * Typed as ScrollView because bind casts the root to that class. getRootView hands back this
     * instance; unlike ConfirmationBinding and PaymentOverviewBinding, this class has no getRoot
     * alias.
     */
    private final ScrollView rootView;

    /**
     * Every public field is final and receives a view that bind has already checked for null, so
     * code holding an instance can dereference any field without a null test. Only the private
     * constructor sets them, once.
     */
    public final SplitButton splitButton;
    public final DirectPaymentMethodSelector paymentMethodSelector;
    /**
     * Only iconOne and iconFour share their names with their IDs. The middle two icons come from
     * the middleImage and backImage IDs in bind, so tracing them through the layout means
     * searching for those IDs.
     */
    public final ImageView iconOne;
    public final ImageView iconTwo;
    public final ImageView iconThree;
    public final ImageView iconFour;
    public final Button payButton;
    public final LinearLayout container;
    public final TextView statusText;
    /**
     * The two discount layouts, displayMessages2, relativeContainer2, progressIndicator2,
     * timeText2 and priceText2 all use IDs ending in 2. PaymentOverviewBinding reads the
     * unsuffixed IDs for its views of the same classes, so the two bindings expect distinct views
     * in their layouts.
     */
    public final ApprovedDiscountLayout approvedDiscountLayout2;
    public final AvailableDiscountLayout availableDiscountLayout2;
    public final WarningLayout warningLayout;
    public final EvChargingButton evChargingButton;
    public final EvChargingSelectedButton evChargingSelectedButton;
    public final Button startButton;
    public final DisplayMessagesLayout displayMessages2;
    public final Button stopButton;
    public final StopParkingAssistanceIndicatorLayout stopParkingIndicator;
    public final RelativeLayout relativeContainer2;
    public final CircularProgressIndicator progressIndicator2;
    /**
     * titleText is filled from the titleText2 ID, while subtitleText comes from the unsuffixed
     * subtitleText ID. ConfirmationBinding reads titleText3 and subtitleText2 for its own fields
     * of the same names, so equal field names across these bindings do not mean equal IDs.
     */
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView detailText;
    public final TextView timeText2;
    public final TextView priceText2;
    public final RelativeLayout headerContainer;
    public final TextView noteText;
    public final TextView footerText;
    public final ImageView infoIcon;
    /**
     * A Material Slider bound purely by ID; bind neither reads nor sets its range or value, so any
     * configuration comes from the layout or from callers.
     */
    public final Slider durationSlider;
    public final ZoneHeaderLayout zoneHeader;
    public final TextView timeoutLabel;
    public final TextView timeoutText;
    public final TextView minDurationText;
    public final TextView maxDurationText;
    public final Button timePickerButton;
    public final Button vehicleButton;
    public final TextView informationText;
    public final LinearLayout informationLayout;
    public final Button moreInformationButton;
    public final TextView probableCostLabel;
    public final TextView probableCostText;
    public final LinearLayout costSummaryLayout;
    public final TextView durationText;
    public final LinearLayout parkingInfoLayout;
    public final LinearLayout parkingTimeLayout;
    /**
     * The four divider fields are typed as plain View, so any widget class under those IDs passes
     * the implicit cast in bind; only their presence is checked.
     */
    public final View evChargingTopDivider;
    public final View evChargingBottomDivider;
    public final LinearLayout evChargingMessageLayout;
    public final View stopParkingAssistanceDivider;
    public final View paymentAccountDivider;

    /**
     * Private, so bind is the only way to get an instance. Its parameters are positional and many
     * share a type: sixteen TextView, six Button, six LinearLayout, five ImageView and four View.
     * Swapping two arguments of the same type in the call still compiles but wires fields to the
     * wrong views, so any change to this list must be mirrored in the call inside bind.
     */
    private EvChargingBinding(
            ScrollView rootView,
            SplitButton splitButton,
            DirectPaymentMethodSelector paymentMethodSelector,
            ImageView iconOne,
            ImageView iconTwo,
            ImageView iconThree,
            ImageView iconFour,
            Button payButton,
            LinearLayout container,
            TextView statusText,
            ApprovedDiscountLayout approvedDiscountLayout2,
            AvailableDiscountLayout availableDiscountLayout2,
            WarningLayout warningLayout,
            EvChargingButton evChargingButton,
            EvChargingSelectedButton evChargingSelectedButton,
            Button startButton,
            DisplayMessagesLayout displayMessages2,
            Button stopButton,
            StopParkingAssistanceIndicatorLayout stopParkingIndicator,
            RelativeLayout relativeContainer2,
            CircularProgressIndicator progressIndicator2,
            TextView titleText,
            TextView subtitleText,
            TextView detailText,
            TextView timeText2,
            TextView priceText2,
            RelativeLayout headerContainer,
            TextView noteText,
            TextView footerText,
            ImageView infoIcon,
            Slider durationSlider,
            ZoneHeaderLayout zoneHeader,
            TextView timeoutLabel,
            TextView timeoutText,
            TextView minDurationText,
            TextView maxDurationText,
            Button timePickerButton,
            Button vehicleButton,
            TextView informationText,
            LinearLayout informationLayout,
            Button moreInformationButton,
            TextView probableCostLabel,
            TextView probableCostText,
            LinearLayout costSummaryLayout,
            TextView durationText,
            LinearLayout parkingInfoLayout,
            LinearLayout parkingTimeLayout,
            View evChargingTopDivider,
            View evChargingBottomDivider,
            LinearLayout evChargingMessageLayout,
            View stopParkingAssistanceDivider,
            View paymentAccountDivider
    ) {
        // Plain assignments with no checks, because bind has confirmed every argument non-null
        // before calling.
        this.rootView = rootView;
        this.splitButton = splitButton;
        this.paymentMethodSelector = paymentMethodSelector;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.payButton = payButton;
        this.container = container;
        this.statusText = statusText;
        this.approvedDiscountLayout2 = approvedDiscountLayout2;
        this.availableDiscountLayout2 = availableDiscountLayout2;
        this.warningLayout = warningLayout;
        this.evChargingButton = evChargingButton;
        this.evChargingSelectedButton = evChargingSelectedButton;
        this.startButton = startButton;
        this.displayMessages2 = displayMessages2;
        this.stopButton = stopButton;
        this.stopParkingIndicator = stopParkingIndicator;
        this.relativeContainer2 = relativeContainer2;
        this.progressIndicator2 = progressIndicator2;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.timeText2 = timeText2;
        this.priceText2 = priceText2;
        this.headerContainer = headerContainer;
        this.noteText = noteText;
        this.footerText = footerText;
        this.infoIcon = infoIcon;
        this.durationSlider = durationSlider;
        this.zoneHeader = zoneHeader;
        this.timeoutLabel = timeoutLabel;
        this.timeoutText = timeoutText;
        this.minDurationText = minDurationText;
        this.maxDurationText = maxDurationText;
        this.timePickerButton = timePickerButton;
        this.vehicleButton = vehicleButton;
        this.informationText = informationText;
        this.informationLayout = informationLayout;
        this.moreInformationButton = moreInformationButton;
        this.probableCostLabel = probableCostLabel;
        this.probableCostText = probableCostText;
        this.costSummaryLayout = costSummaryLayout;
        this.durationText = durationText;
        this.parkingInfoLayout = parkingInfoLayout;
        this.parkingTimeLayout = parkingTimeLayout;
        this.evChargingTopDivider = evChargingTopDivider;
        this.evChargingBottomDivider = evChargingBottomDivider;
        this.evChargingMessageLayout = evChargingMessageLayout;
        this.stopParkingAssistanceDivider = stopParkingAssistanceDivider;
        this.paymentAccountDivider = paymentAccountDivider;
    }

    /**
     * Passing parent with attachToRoot false lets parent supply layout params to the new root
     * without adding it; attaching is then done explicitly. parent may be null only when
     * attachToRoot is false, since addView is called on it otherwise.
     */
    public static EvChargingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        View root = inflater.inflate(app.resources.LayoutIds.evCharging, parent, false);
        // addView runs before bind, so if bind throws, the partly unusable tree has already been
        // added to parent.
        if (attachToRoot) parent.addView(root);
        // bind receives the inflated root itself, not parent, so lookups search only beneath the
        // views this layout created, unlike ActionRowBinding2, which binds against its parent.
        return bind(root);
    }

    /**
     * The argument is expected to be this layout's root: lookups search beneath it, and on success
     * it is cast to ScrollView. Any tree containing all the IDs under a ScrollView root can be
     * bound, not only one made by inflate.
     */
    public static EvChargingBinding bind(View view) {
        // id is reassigned before each lookup, so when a null result ends the chain it still holds
        // the failing ID for the throw at the bottom. Example: if only stopButton is absent, the
        // first sixteen lookups succeed, id is set to ViewIds.stopButton, its null check fails,
        // and the message names that resource. If iconOne and stopButton were both absent, only
        // iconOne would be reported.
        int id;

        id = app.resources.ViewIds.splitButton;
        // findChildViewById is generic, so its result is cast to the local variable's type at this
        // assignment. A view of another class under this ID throws ClassCastException here instead
        // of producing the missing-view message; the same holds for every typed lookup below.
        SplitButton splitButton = ViewBindings.findChildViewById(view, id);
        // Each if opens one nesting level; only the innermost block returns, and every failing
        // check falls straight through the closing braces to the throw.
        if (splitButton != null) {
            // PaymentOverviewBinding reads this same paymentMethodSelector ID, into its
            // directPaymentMethodSelector field.
            id = app.resources.ViewIds.paymentMethodSelector;
            DirectPaymentMethodSelector paymentMethodSelector = ViewBindings.findChildViewById(view, id);
            if (paymentMethodSelector != null) {
                id = app.resources.ViewIds.iconOne;
                ImageView iconOne = ViewBindings.findChildViewById(view, id);
                if (iconOne != null) {
                    // iconTwo is read from middleImage, the ID PaymentOverviewBinding uses for its
                    // secondaryIcon.
                    id = app.resources.ViewIds.middleImage;
                    ImageView iconTwo = ViewBindings.findChildViewById(view, id);
                    if (iconTwo != null) {
                        // iconThree comes from backImage, which PaymentOverviewBinding also reads,
                        // into a field that keeps the backImage name.
                        id = app.resources.ViewIds.backImage;
                        ImageView iconThree = ViewBindings.findChildViewById(view, id);
                        if (iconThree != null) {
                            id = app.resources.ViewIds.iconFour;
                            ImageView iconFour = ViewBindings.findChildViewById(view, id);
                            if (iconFour != null) {
                                id = app.resources.ViewIds.payButton;
                                Button payButton = ViewBindings.findChildViewById(view, id);
                                if (payButton != null) {
                                    // The generic container ID carries no type of its own; the
                                    // view under it in this layout must be a LinearLayout for the
                                    // cast to pass.
                                    id = app.resources.ViewIds.container;
                                    LinearLayout container = ViewBindings.findChildViewById(view, id);
                                    if (container != null) {
                                        id = app.resources.ViewIds.statusText;
                                        TextView statusText = ViewBindings.findChildViewById(view, id);
                                        if (statusText != null) {
                                            // The approved and available discount layouts use the
                                            // IDs ending in 2. A layout that only defines the
                                            // unsuffixed approvedDiscountLayout and
                                            // availableDiscountLayout IDs passes
                                            // PaymentOverviewBinding's checks but fails here.
                                            id = app.resources.ViewIds.approvedDiscountLayout2;
                                            ApprovedDiscountLayout approvedDiscountLayout2 = ViewBindings.findChildViewById(view, id);
                                            if (approvedDiscountLayout2 != null) {
                                                id = app.resources.ViewIds.availableDiscountLayout2;
                                                AvailableDiscountLayout availableDiscountLayout2 = ViewBindings.findChildViewById(view, id);
                                                if (availableDiscountLayout2 != null) {
                                                    id = app.resources.ViewIds.warningLayout;
                                                    WarningLayout warningLayout = ViewBindings.findChildViewById(view, id);
                                                    if (warningLayout != null) {
                                                        // Both EV charging button classes are required, each
                                                        // under its own ID; a layout that contains only one
                                                        // of them fails at the second lookup, with id naming
                                                        // evChargingSelectedButton.
                                                        id = app.resources.ViewIds.evChargingButton;
                                                        EvChargingButton evChargingButton = ViewBindings.findChildViewById(view, id);
                                                        if (evChargingButton != null) {
                                                            id = app.resources.ViewIds.evChargingSelectedButton;
                                                            EvChargingSelectedButton evChargingSelectedButton = ViewBindings.findChildViewById(view, id);
                                                            if (evChargingSelectedButton != null) {
                                                                // startButton and stopButton are looked up at
                                                                // different depths, with displayMessages2 between
                                                                // them. Moving a lookup changes only which ID is
                                                                // reported first when several are missing, not the
                                                                // binding that results when all are present.
                                                                id = app.resources.ViewIds.startButton;
                                                                Button startButton = ViewBindings.findChildViewById(view, id);
                                                                if (startButton != null) {
                                                                    id = app.resources.ViewIds.displayMessages2;
                                                                    DisplayMessagesLayout displayMessages2 = ViewBindings.findChildViewById(view, id);
                                                                    if (displayMessages2 != null) {
                                                                        id = app.resources.ViewIds.stopButton;
                                                                        Button stopButton = ViewBindings.findChildViewById(view, id);
                                                                        if (stopButton != null) {
                                                                            // stopParkingIndicator is read from its own ID,
                                                                            // while stopParkingAssistanceDivider near the end of
                                                                            // the chain is a separate plain View; both must be
                                                                            // present.
                                                                            id = app.resources.ViewIds.stopParkingIndicator;
                                                                            StopParkingAssistanceIndicatorLayout stopParkingIndicator = ViewBindings.findChildViewById(view, id);
                                                                            if (stopParkingIndicator != null) {
                                                                                id = app.resources.ViewIds.relativeContainer2;
                                                                                RelativeLayout relativeContainer2 = ViewBindings.findChildViewById(view, id);
                                                                                if (relativeContainer2 != null) {
                                                                                    // A Material CircularProgressIndicator read from
                                                                                    // progressIndicator2. PaymentOverviewBinding reads
                                                                                    // the unsuffixed progressIndicator ID into its
                                                                                    // loadingView field.
                                                                                    id = app.resources.ViewIds.progressIndicator2;
                                                                                    CircularProgressIndicator progressIndicator2 = ViewBindings.findChildViewById(view, id);
                                                                                    if (progressIndicator2 != null) {
                                                                                        // From here the chain reads the text block:
                                                                                        // titleText from titleText2, then subtitleText,
                                                                                        // detailText, timeText2 and priceText2, all
                                                                                        // TextView. bind sets no text on any of them.
                                                                                        id = app.resources.ViewIds.titleText2;
                                                                                        TextView titleText = ViewBindings.findChildViewById(view, id);
                                                                                        if (titleText != null) {
                                                                                            id = app.resources.ViewIds.subtitleText;
                                                                                            TextView subtitleText = ViewBindings.findChildViewById(view, id);
                                                                                            if (subtitleText != null) {
                                                                                                id = app.resources.ViewIds.detailText;
                                                                                                TextView detailText = ViewBindings.findChildViewById(view, id);
                                                                                                if (detailText != null) {
                                                                                                    // timeText2 and priceText2 keep the suffix in both
                                                                                                    // ID and field name, whereas PaymentOverviewBinding
                                                                                                    // maps timeText and priceText to its periodValue and
                                                                                                    // costValue fields.
                                                                                                    id = app.resources.ViewIds.timeText2;
                                                                                                    TextView timeText2 = ViewBindings.findChildViewById(view, id);
                                                                                                    if (timeText2 != null) {
                                                                                                        id = app.resources.ViewIds.priceText2;
                                                                                                        TextView priceText2 = ViewBindings.findChildViewById(view, id);
                                                                                                        if (priceText2 != null) {
                                                                                                            // headerContainer and relativeContainer2 are both
                                                                                                            // RelativeLayout under different IDs, and both
                                                                                                            // appear as RelativeLayout parameters in the
                                                                                                            // constructor, so their argument order must be kept.
                                                                                                            id = app.resources.ViewIds.headerContainer;
                                                                                                            RelativeLayout headerContainer = ViewBindings.findChildViewById(view, id);
                                                                                                            if (headerContainer != null) {
                                                                                                                id = app.resources.ViewIds.noteText;
                                                                                                                TextView noteText = ViewBindings.findChildViewById(view, id);
                                                                                                                if (noteText != null) {
                                                                                                                    id = app.resources.ViewIds.footerText;
                                                                                                                    TextView footerText = ViewBindings.findChildViewById(view, id);
                                                                                                                    if (footerText != null) {
                                                                                                                        // infoIcon is the fifth ImageView field; only an
                                                                                                                        // ImageView or a subclass under this ID passes the
                                                                                                                        // implicit cast.
                                                                                                                        id = app.resources.ViewIds.infoIcon;
                                                                                                                        ImageView infoIcon = ViewBindings.findChildViewById(view, id);
                                                                                                                        if (infoIcon != null) {
                                                                                                                            // The duration group follows: the slider, then
                                                                                                                            // zoneHeader, the timeout label and text, and the
                                                                                                                            // min and max duration texts. Each one is required,
                                                                                                                            // so a layout that hides one of them still has to
                                                                                                                            // contain it.
                                                                                                                            id = app.resources.ViewIds.durationSlider;
                                                                                                                            Slider durationSlider = ViewBindings.findChildViewById(view, id);
                                                                                                                            if (durationSlider != null) {
                                                                                                                                // zoneHeader is also the final lookup in
                                                                                                                                // PaymentOverviewBinding; here it sits in the
                                                                                                                                // middle, so a missing zone header is reported only
                                                                                                                                // after the twenty-nine views before it have been
                                                                                                                                // found.
                                                                                                                                id = app.resources.ViewIds.zoneHeader;
                                                                                                                                ZoneHeaderLayout zoneHeader = ViewBindings.findChildViewById(view, id);
                                                                                                                                if (zoneHeader != null) {
                                                                                                                                    id = app.resources.ViewIds.timeoutLabel;
                                                                                                                                    TextView timeoutLabel = ViewBindings.findChildViewById(view, id);
                                                                                                                                    if (timeoutLabel != null) {
                                                                                                                                        id = app.resources.ViewIds.timeoutText;
                                                                                                                                        TextView timeoutText = ViewBindings.findChildViewById(view, id);
                                                                                                                                        if (timeoutText != null) {
                                                                                                                                            id = app.resources.ViewIds.minDurationText;
                                                                                                                                            TextView minDurationText = ViewBindings.findChildViewById(view, id);
                                                                                                                                            if (minDurationText != null) {
                                                                                                                                                id = app.resources.ViewIds.maxDurationText;
                                                                                                                                                TextView maxDurationText = ViewBindings.findChildViewById(view, id);
                                                                                                                                                if (maxDurationText != null) {
                                                                                                                                                    // timePickerButton and vehicleButton are the last
                                                                                                                                                    // two Button lookups. vehicleButton here comes from
                                                                                                                                                    // a vehicleButton ID, while PaymentOverviewBinding
                                                                                                                                                    // fills its vehicleButton field from firstButton, so
                                                                                                                                                    // the same field name points at different IDs in the
                                                                                                                                                    // two bindings.
                                                                                                                                                    id = app.resources.ViewIds.timePickerButton;
                                                                                                                                                    Button timePickerButton = ViewBindings.findChildViewById(view, id);
                                                                                                                                                    if (timePickerButton != null) {
                                                                                                                                                        id = app.resources.ViewIds.vehicleButton;
                                                                                                                                                        Button vehicleButton = ViewBindings.findChildViewById(view, id);
                                                                                                                                                        if (vehicleButton != null) {
                                                                                                                                                            id = app.resources.ViewIds.informationText;
                                                                                                                                                            TextView informationText = ViewBindings.findChildViewById(view, id);
                                                                                                                                                            if (informationText != null) {
                                                                                                                                                                // informationLayout and moreInformationButton are
                                                                                                                                                                // checked separately from informationText, so all
                                                                                                                                                                // three IDs must exist even if the layout nests the
                                                                                                                                                                // text and button inside informationLayout.
                                                                                                                                                                id = app.resources.ViewIds.informationLayout;
                                                                                                                                                                LinearLayout informationLayout = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                if (informationLayout != null) {
                                                                                                                                                                    id = app.resources.ViewIds.moreInformationButton;
                                                                                                                                                                    Button moreInformationButton = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                    if (moreInformationButton != null) {
                                                                                                                                                                        // The probable-cost label, the probable-cost text
                                                                                                                                                                        // and costSummaryLayout are bound as three separate
                                                                                                                                                                        // views; bind fills in no values, so the texts hold
                                                                                                                                                                        // whatever the layout or later callers set.
                                                                                                                                                                        id = app.resources.ViewIds.probableCostLabel;
                                                                                                                                                                        TextView probableCostLabel = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                        if (probableCostLabel != null) {
                                                                                                                                                                            id = app.resources.ViewIds.probableCostText;
                                                                                                                                                                            TextView probableCostText = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                            if (probableCostText != null) {
                                                                                                                                                                                id = app.resources.ViewIds.costSummaryLayout;
                                                                                                                                                                                LinearLayout costSummaryLayout = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                if (costSummaryLayout != null) {
                                                                                                                                                                                    id = app.resources.ViewIds.durationText;
                                                                                                                                                                                    TextView durationText = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                    if (durationText != null) {
                                                                                                                                                                                        // parkingInfoLayout and parkingTimeLayout are both
                                                                                                                                                                                        // LinearLayout and share that type with four other
                                                                                                                                                                                        // fields, so their position in the constructor call
                                                                                                                                                                                        // must match the parameter list exactly.
                                                                                                                                                                                        id = app.resources.ViewIds.parkingInfoLayout;
                                                                                                                                                                                        LinearLayout parkingInfoLayout = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                        if (parkingInfoLayout != null) {
                                                                                                                                                                                            id = app.resources.ViewIds.parkingTimeLayout;
                                                                                                                                                                                            LinearLayout parkingTimeLayout = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                            if (parkingTimeLayout != null) {
                                                                                                                                                                                                // The last four lookups are the top and bottom
                                                                                                                                                                                                // dividers, evChargingMessageLayout and the two
                                                                                                                                                                                                // remaining dividers. The dividers are typed as
                                                                                                                                                                                                // View, so only their presence matters.
                                                                                                                                                                                                id = app.resources.ViewIds.evChargingTopDivider;
                                                                                                                                                                                                View evChargingTopDivider = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                if (evChargingTopDivider != null) {
                                                                                                                                                                                                    id = app.resources.ViewIds.evChargingBottomDivider;
                                                                                                                                                                                                    View evChargingBottomDivider = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                    if (evChargingBottomDivider != null) {
                                                                                                                                                                                                        id = app.resources.ViewIds.evChargingMessageLayout;
                                                                                                                                                                                                        LinearLayout evChargingMessageLayout = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                        if (evChargingMessageLayout != null) {
                                                                                                                                                                                                            id = app.resources.ViewIds.stopParkingAssistanceDivider;
                                                                                                                                                                                                            View stopParkingAssistanceDivider = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                            if (stopParkingAssistanceDivider != null) {
                                                                                                                                                                                                                // paymentAccountDivider is the last lookup; control
                                                                                                                                                                                                                // reaches the return below only when this and all
                                                                                                                                                                                                                // fifty earlier lookups have returned a view.
                                                                                                                                                                                                                id = app.resources.ViewIds.paymentAccountDivider;
                                                                                                                                                                                                                View paymentAccountDivider = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                if (paymentAccountDivider != null) {
                                                                                                                                                                                                                    // Arguments follow the constructor's parameter order
                                                                                                                                                                                                                    // exactly, root first. The ScrollView cast is made
                                                                                                                                                                                                                    // only now, so a root of another class throws
                                                                                                                                                                                                                    // ClassCastException after all fifty-one lookups
                                                                                                                                                                                                                    // have succeeded.
                                                                                                                                                                                                                    return new EvChargingBinding((ScrollView) view, splitButton, paymentMethodSelector, iconOne, iconTwo, iconThree, iconFour, payButton, container, statusText, approvedDiscountLayout2, availableDiscountLayout2, warningLayout, evChargingButton, evChargingSelectedButton, startButton, displayMessages2, stopButton, stopParkingIndicator, relativeContainer2, progressIndicator2, titleText, subtitleText, detailText, timeText2, priceText2, headerContainer, noteText, footerText, infoIcon, durationSlider, zoneHeader, timeoutLabel, timeoutText, minDurationText, maxDurationText, timePickerButton, vehicleButton, informationText, informationLayout, moreInformationButton, probableCostLabel, probableCostText, costSummaryLayout, durationText, parkingInfoLayout, parkingTimeLayout, evChargingTopDivider, evChargingBottomDivider, evChargingMessageLayout, stopParkingAssistanceDivider, paymentAccountDivider);
                                                                                                                                                                                                                }
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from whichever null check failed first. getResourceName turns id into a
        // package:type/entry string for the message, and the NullPointerException is raised here
        // directly rather than later, when a null field would be dereferenced.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Returns the same ScrollView that was passed to bind.
     */
    public ScrollView getRootView() {
        return rootView;
    }
}
