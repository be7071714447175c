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

import app.resources.resources;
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

    public final SplitButton splitButton;
    public final Button firstButton;
    public final Button secondButton;
    public final DirectPaymentMethodSelector paymentMethodSelector;
    public final ImageView frontImage;
    public final ImageView middleImage;
    public final ImageView backImage;
    public final Button actionButton;
    public final Button secondActionButton;
    public final CircularProgressIndicator progressIndicator;
    public final ApprovedDiscountLayout approvedDiscountLayout;
    public final AvailableDiscountLayout availableDiscountLayout;
    public final LinearLayout linearContainer;
    public final TextView messageText;
    public final DisplayMessagesLayout displayMessages;
    public final ErrorLayout errorLayout;
    public final LongTermFeesLayout longTermFees;
    public final CheckboxRightLayout checkboxRight;
    public final SwitchPreferenceLayout switchPreference;
    public final TextView titleText;
    public final RelativeLayout relativeContainer;
    public final TextView hintText;
    public final TextView amountText;
    public final TextView priceText;
    public final TextView timeText;
    public final ZoneHeaderLayout zoneHeader;

    /**
     * Private, so instances come only from bind or inflate; that is what guarantees every
     * reference passed in has already passed its null check.
     */
    private PaymentOverviewBinding(
            ScrollView rootView,
            SplitButton splitButton,
            Button firstButton,
            Button secondButton,
            DirectPaymentMethodSelector paymentMethodSelector,
            ImageView frontImage,
            ImageView middleImage,
            ImageView backImage,
            Button actionButton,
            Button secondActionButton,
            CircularProgressIndicator progressIndicator,
            ApprovedDiscountLayout approvedDiscountLayout,
            AvailableDiscountLayout availableDiscountLayout,
            LinearLayout linearContainer,
            TextView messageText,
            DisplayMessagesLayout displayMessages,
            ErrorLayout errorLayout,
            LongTermFeesLayout longTermFees,
            CheckboxRightLayout checkboxRight,
            SwitchPreferenceLayout switchPreference,
            TextView titleText,
            RelativeLayout relativeContainer,
            TextView hintText,
            TextView amountText,
            TextView priceText,
            TextView timeText,
            ZoneHeaderLayout zoneHeader
    ) {
        this.rootView = rootView;
        this.splitButton = splitButton;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.paymentMethodSelector = paymentMethodSelector;
        this.frontImage = frontImage;
        this.middleImage = middleImage;
        this.backImage = backImage;
        this.actionButton = actionButton;
        this.secondActionButton = secondActionButton;
        this.progressIndicator = progressIndicator;
        this.approvedDiscountLayout = approvedDiscountLayout;
        this.availableDiscountLayout = availableDiscountLayout;
        this.linearContainer = linearContainer;
        this.messageText = messageText;
        this.displayMessages = displayMessages;
        this.errorLayout = errorLayout;
        this.longTermFees = longTermFees;
        this.checkboxRight = checkboxRight;
        this.switchPreference = switchPreference;
        this.titleText = titleText;
        this.relativeContainer = relativeContainer;
        this.hintText = hintText;
        this.amountText = amountText;
        this.priceText = priceText;
        this.timeText = timeText;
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
        SplitButton splitButton = ViewBindings.findChildViewById(view, id);
        if (splitButton != null) {
            id = app.resources.ViewIds.firstButton;
            Button firstButton = ViewBindings.findChildViewById(view, id);
            if (firstButton != null) {
                id = app.resources.ViewIds.secondButton;
                Button secondButton = ViewBindings.findChildViewById(view, id);
                if (secondButton != null) {
                    id = app.resources.ViewIds.paymentMethodSelector;
                    DirectPaymentMethodSelector paymentMethodSelector = ViewBindings.findChildViewById(view, id);
                    if (paymentMethodSelector != null) {
                        id = app.resources.ViewIds.frontImage;
                        ImageView frontImage = ViewBindings.findChildViewById(view, id);
                        if (frontImage != null) {
                            id = app.resources.ViewIds.middleImage;
                            ImageView middleImage = ViewBindings.findChildViewById(view, id);
                            if (middleImage != null) {
                                id = app.resources.ViewIds.backImage;
                                ImageView backImage = ViewBindings.findChildViewById(view, id);
                                if (backImage != null) {
                                    id = app.resources.ViewIds.actionButton;
                                    Button actionButton = ViewBindings.findChildViewById(view, id);
                                    if (actionButton != null) {
                                        id = app.resources.ViewIds.secondActionButton;
                                        Button secondActionButton = ViewBindings.findChildViewById(view, id);
                                        if (secondActionButton != null) {
                                            id = app.resources.ViewIds.progressIndicator;
                                            CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(view, id);
                                            if (progressIndicator != null) {
                                                id = app.resources.ViewIds.approvedDiscountLayout;
                                                ApprovedDiscountLayout approvedDiscountLayout = ViewBindings.findChildViewById(view, id);
                                                if (approvedDiscountLayout != null) {
                                                    id = app.resources.ViewIds.availableDiscountLayout;
                                                    AvailableDiscountLayout availableDiscountLayout = ViewBindings.findChildViewById(view, id);
                                                    if (availableDiscountLayout != null) {
                                                        id = app.resources.ViewIds.linearContainer;
                                                        LinearLayout linearContainer = ViewBindings.findChildViewById(view, id);
                                                        if (linearContainer != null) {
                                                            id = app.resources.ViewIds.messageText;
                                                            TextView messageText = ViewBindings.findChildViewById(view, id);
                                                            if (messageText != null) {
                                                                id = app.resources.ViewIds.displayMessages;
                                                                DisplayMessagesLayout displayMessages = ViewBindings.findChildViewById(view, id);
                                                                if (displayMessages != null) {
                                                                    id = app.resources.ViewIds.errorLayout;
                                                                    ErrorLayout errorLayout = ViewBindings.findChildViewById(view, id);
                                                                    if (errorLayout != null) {
                                                                        id = app.resources.ViewIds.longTermFees;
                                                                        LongTermFeesLayout longTermFees = ViewBindings.findChildViewById(view, id);
                                                                        if (longTermFees != null) {
                                                                            id = app.resources.ViewIds.checkboxRight;
                                                                            CheckboxRightLayout checkboxRight = ViewBindings.findChildViewById(view, id);
                                                                            if (checkboxRight != null) {
                                                                                id = app.resources.ViewIds.switchPreference;
                                                                                SwitchPreferenceLayout switchPreference = ViewBindings.findChildViewById(view, id);
                                                                                if (switchPreference != null) {
                                                                                    id = app.resources.ViewIds.titleText;
                                                                                    TextView titleText = ViewBindings.findChildViewById(view, id);
                                                                                    if (titleText != null) {
                                                                                        id = app.resources.ViewIds.relativeContainer;
                                                                                        RelativeLayout relativeContainer = ViewBindings.findChildViewById(view, id);
                                                                                        if (relativeContainer != null) {
                                                                                            id = app.resources.ViewIds.hintText;
                                                                                            TextView hintText = ViewBindings.findChildViewById(view, id);
                                                                                            if (hintText != null) {
                                                                                                id = app.resources.ViewIds.amountText;
                                                                                                TextView amountText = ViewBindings.findChildViewById(view, id);
                                                                                                if (amountText != null) {
                                                                                                    id = app.resources.ViewIds.priceText;
                                                                                                    TextView priceText = ViewBindings.findChildViewById(view, id);
                                                                                                    if (priceText != null) {
                                                                                                        id = app.resources.ViewIds.timeText;
                                                                                                        TextView timeText = ViewBindings.findChildViewById(view, id);
                                                                                                        if (timeText != null) {
                                                                                                            id = app.resources.ViewIds.zoneHeader;
                                                                                                            ZoneHeaderLayout zoneHeader = ViewBindings.findChildViewById(view, id);
                                                                                                            if (zoneHeader != null) {
                                                                                                                // Reached only when all twenty-six lookups
                                                                                                                // succeeded; the argument order must match the
                                                                                                                // constructor's parameter list, since several
                                                                                                                // neighbouring parameters share a type and a swap
                                                                                                                // would still compile.
                                                                                                                return new PaymentOverviewBinding((ScrollView) view, splitButton, firstButton, secondButton, paymentMethodSelector, frontImage, middleImage, backImage, actionButton, secondActionButton, progressIndicator, approvedDiscountLayout, availableDiscountLayout, linearContainer, messageText, displayMessages, errorLayout, longTermFees, checkboxRight, switchPreference, titleText, relativeContainer, hintText, amountText, priceText, timeText, zoneHeader);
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
