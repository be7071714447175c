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

import se.drareto.client.android.base.feature.directpayment.view.DirectPaymentMethodSelector;
import se.drareto.client.android.base.feature.sylatro.view.LongTermFeesLayout;
import se.drareto.client.android.base.view.CheckboxRightLayout;
import se.drareto.client.android.base.view.DisplayMessagesLayout;
import se.drareto.client.android.base.view.ErrorLayout;
import se.drareto.client.android.base.view.SplitButton;
import se.drareto.client.android.base.view.SwitchPreferenceLayout;
import se.drareto.client.android.base.view.discount.ApprovedDiscountLayout;
import se.drareto.client.android.base.view.discount.AvailableDiscountLayout;
import se.drareto.client.android.base.view.parking.ZoneHeaderLayout;

/**
 * Holds the views of the payment overview layout, each looked up once by ID so callers reach them
 * through fields instead of repeated findViewById calls. Every field is final and, once bind
 * returns, never null.
 */
public final class PaymentOverviewBinding {
    /**
     * Typed as ScrollView because bind casts the root to it; a layout whose top element is not a
     * ScrollView fails with ClassCastException, not the missing-view error.
     */
    private final ScrollView rootView;

    public final SplitButton paymentAccountSelector;
    public final Button vehicleButton;
    public final Button linkButton;
    public final DirectPaymentMethodSelector directPaymentMethodSelector;
    public final ImageView primaryIcon;
    public final ImageView secondaryIcon;
    public final ImageView backImage;
    public final Button confirmButton;
    public final Button infoButton;
    public final CircularProgressIndicator loadingView;
    public final ApprovedDiscountLayout approvedDiscountView;
    public final AvailableDiscountLayout availableDiscountLayout;
    public final LinearLayout contentContainer;
    public final TextView noticeView;
    public final DisplayMessagesLayout messagesLayout;
    public final ErrorLayout errorLayout;
    public final LongTermFeesLayout feesLayout;
    public final CheckboxRightLayout feeOptionsLayout;
    public final SwitchPreferenceLayout preferenceSwitch;
    public final TextView periodLabel;
    public final RelativeLayout relativeContainer;
    public final TextView feeOptionsFooter;
    public final TextView costLabel;
    public final TextView costValue;
    public final TextView periodValue;
    public final ZoneHeaderLayout zoneHeader;

    /**
     * Private, so instances come only from bind or inflate; that is what guarantees every
     * reference passed in has already passed its null check.
     */
    private PaymentOverviewBinding(
            ScrollView rootView,
            SplitButton paymentAccountSelector,
            Button vehicleButton,
            Button linkButton,
            DirectPaymentMethodSelector directPaymentMethodSelector,
            ImageView primaryIcon,
            ImageView secondaryIcon,
            ImageView backImage,
            Button confirmButton,
            Button infoButton,
            CircularProgressIndicator loadingView,
            ApprovedDiscountLayout approvedDiscountView,
            AvailableDiscountLayout availableDiscountLayout,
            LinearLayout contentContainer,
            TextView noticeView,
            DisplayMessagesLayout messagesLayout,
            ErrorLayout errorLayout,
            LongTermFeesLayout feesLayout,
            CheckboxRightLayout feeOptionsLayout,
            SwitchPreferenceLayout preferenceSwitch,
            TextView periodLabel,
            RelativeLayout relativeContainer,
            TextView feeOptionsFooter,
            TextView costLabel,
            TextView costValue,
            TextView periodValue,
            ZoneHeaderLayout zoneHeader
    ) {
        this.rootView = rootView;
        this.paymentAccountSelector = paymentAccountSelector;
        this.vehicleButton = vehicleButton;
        this.linkButton = linkButton;
        this.directPaymentMethodSelector = directPaymentMethodSelector;
        this.primaryIcon = primaryIcon;
        this.secondaryIcon = secondaryIcon;
        this.backImage = backImage;
        this.confirmButton = confirmButton;
        this.infoButton = infoButton;
        this.loadingView = loadingView;
        this.approvedDiscountView = approvedDiscountView;
        this.availableDiscountLayout = availableDiscountLayout;
        this.contentContainer = contentContainer;
        this.noticeView = noticeView;
        this.messagesLayout = messagesLayout;
        this.errorLayout = errorLayout;
        this.feesLayout = feesLayout;
        this.feeOptionsLayout = feeOptionsLayout;
        this.preferenceSwitch = preferenceSwitch;
        this.periodLabel = periodLabel;
        this.relativeContainer = relativeContainer;
        this.feeOptionsFooter = feeOptionsFooter;
        this.costLabel = costLabel;
        this.costValue = costValue;
        this.periodValue = periodValue;
        this.zoneHeader = zoneHeader;
    }

    /**
     * Inflates with attachToRoot false and adds the view by hand afterwards, so inflate always
     * returns the layout's own root rather than the parent, and bind walks the new subtree. With
     * attachToRoot true, parent must be non-null or addView throws.
     */
    public static PaymentOverviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        View root = inflater.inflate(app.resources.LayoutIds.paymentOverview, parent, false);
        if (attachToRoot) parent.addView(root);
        return bind(root);
    }

    /**
     * Looks up every required child in a fixed order and stops at the first one that is absent.
     * Any null skips every later lookup, so the error names only that first missing ID. Adding a
     * view means adding a field, a constructor parameter, a nested check here, and the matching
     * argument in the constructor call, in the same position.
     */
    public static PaymentOverviewBinding bind(View view) {
        // Always holds the ID of the lookup being tried, so when the nesting falls through it
        // still names the view that came back null.
        int id;

        // findChildViewById searches only the children of view, not view itself, so a required ID
        // placed on the root element would never be found here.
        id = app.resources.ViewIds.splitButton;
        SplitButton paymentAccountSelector = ViewBindings.findChildViewById(view, id);
        if (paymentAccountSelector != null) {
            id = app.resources.ViewIds.firstButton;
            Button vehicleButton = ViewBindings.findChildViewById(view, id);
            if (vehicleButton != null) {
                id = app.resources.ViewIds.secondButton;
                Button linkButton = ViewBindings.findChildViewById(view, id);
                if (linkButton != null) {
                    id = app.resources.ViewIds.paymentMethodSelector;
                    DirectPaymentMethodSelector directPaymentMethodSelector = ViewBindings.findChildViewById(view, id);
                    if (directPaymentMethodSelector != null) {
                        id = app.resources.ViewIds.frontImage;
                        ImageView primaryIcon = ViewBindings.findChildViewById(view, id);
                        if (primaryIcon != null) {
                            id = app.resources.ViewIds.middleImage;
                            ImageView secondaryIcon = ViewBindings.findChildViewById(view, id);
                            if (secondaryIcon != null) {
                                id = app.resources.ViewIds.backImage;
                                ImageView backImage = ViewBindings.findChildViewById(view, id);
                                if (backImage != null) {
                                    id = app.resources.ViewIds.actionButton;
                                    Button confirmButton = ViewBindings.findChildViewById(view, id);
                                    if (confirmButton != null) {
                                        id = app.resources.ViewIds.secondActionButton;
                                        Button infoButton = ViewBindings.findChildViewById(view, id);
                                        if (infoButton != null) {
                                            id = app.resources.ViewIds.progressIndicator;
                                            CircularProgressIndicator loadingView = ViewBindings.findChildViewById(view, id);
                                            if (loadingView != null) {
                                                id = app.resources.ViewIds.approvedDiscountLayout;
                                                ApprovedDiscountLayout approvedDiscountView = ViewBindings.findChildViewById(view, id);
                                                if (approvedDiscountView != null) {
                                                    id = app.resources.ViewIds.availableDiscountLayout;
                                                    AvailableDiscountLayout availableDiscountLayout = ViewBindings.findChildViewById(view, id);
                                                    if (availableDiscountLayout != null) {
                                                        id = app.resources.ViewIds.linearContainer;
                                                        LinearLayout contentContainer = ViewBindings.findChildViewById(view, id);
                                                        if (contentContainer != null) {
                                                            id = app.resources.ViewIds.messageText;
                                                            TextView noticeView = ViewBindings.findChildViewById(view, id);
                                                            if (noticeView != null) {
                                                                id = app.resources.ViewIds.displayMessages;
                                                                DisplayMessagesLayout messagesLayout = ViewBindings.findChildViewById(view, id);
                                                                if (messagesLayout != null) {
                                                                    id = app.resources.ViewIds.errorLayout;
                                                                    ErrorLayout errorLayout = ViewBindings.findChildViewById(view, id);
                                                                    if (errorLayout != null) {
                                                                        id = app.resources.ViewIds.longTermFees;
                                                                        LongTermFeesLayout feesLayout = ViewBindings.findChildViewById(view, id);
                                                                        if (feesLayout != null) {
                                                                            id = app.resources.ViewIds.checkboxRight;
                                                                            CheckboxRightLayout feeOptionsLayout = ViewBindings.findChildViewById(view, id);
                                                                            if (feeOptionsLayout != null) {
                                                                                id = app.resources.ViewIds.switchPreference;
                                                                                SwitchPreferenceLayout preferenceSwitch = ViewBindings.findChildViewById(view, id);
                                                                                if (preferenceSwitch != null) {
                                                                                    id = app.resources.ViewIds.titleText;
                                                                                    TextView periodLabel = ViewBindings.findChildViewById(view, id);
                                                                                    if (periodLabel != null) {
                                                                                        id = app.resources.ViewIds.relativeContainer;
                                                                                        RelativeLayout relativeContainer = ViewBindings.findChildViewById(view, id);
                                                                                        if (relativeContainer != null) {
                                                                                            id = app.resources.ViewIds.hintText;
                                                                                            TextView feeOptionsFooter = ViewBindings.findChildViewById(view, id);
                                                                                            if (feeOptionsFooter != null) {
                                                                                                id = app.resources.ViewIds.amountText;
                                                                                                TextView costLabel = ViewBindings.findChildViewById(view, id);
                                                                                                if (costLabel != null) {
                                                                                                    id = app.resources.ViewIds.priceText;
                                                                                                    TextView costValue = ViewBindings.findChildViewById(view, id);
                                                                                                    if (costValue != null) {
                                                                                                        id = app.resources.ViewIds.timeText;
                                                                                                        TextView periodValue = ViewBindings.findChildViewById(view, id);
                                                                                                        if (periodValue != null) {
                                                                                                            id = app.resources.ViewIds.zoneHeader;
                                                                                                            ZoneHeaderLayout zoneHeader = ViewBindings.findChildViewById(view, id);
                                                                                                            if (zoneHeader != null) {
                                                                                                                // Reached only when all twenty-six lookups
                                                                                                                // succeeded; the argument order must match the
                                                                                                                // constructor's parameter list, since several
                                                                                                                // neighbouring parameters share a type and a swap
                                                                                                                // would still compile.
                                                                                                                return new PaymentOverviewBinding((ScrollView) view, paymentAccountSelector, vehicleButton, linkButton, directPaymentMethodSelector, primaryIcon, secondaryIcon, backImage, confirmButton, infoButton, loadingView, approvedDiscountView, availableDiscountLayout, contentContainer, noticeView, messagesLayout, errorLayout, feesLayout, feeOptionsLayout, preferenceSwitch, periodLabel, relativeContainer, feeOptionsFooter, costLabel, costValue, periodValue, zoneHeader);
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
        // Reached only when a lookup returned null. getResourceName turns the stored ID into its
        // resource name for the message, and throws Resources.NotFoundException itself if that ID
        // is not a defined resource.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Returns the same ScrollView passed to bind or produced by inflate, never a copy or a
     * wrapper.
     */
    public ScrollView getRootView() {
        return rootView;
    }
}
