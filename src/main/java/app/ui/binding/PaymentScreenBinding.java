/*
 * Binds a scrollable payment screen whose root is a ScrollView. It exposes a title, a logo, two
 * LinearLayout containers, a subtitle, a DirectPaymentMethodsLayout, a footer text, a
 * CircularProgressIndicator, an amount text and a nested card. inflate builds the tree detached,
 * adds it to the container on request and passes the root to bind. bind resolves nine views in
 * order, then finds the included card's root and hands it to ConstraintCardBinding.bind, storing
 * the resulting binding rather than a raw view. Any missing view ends in a NullPointerException
 * naming it, whether it sits in this screen or inside the card.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import se.drareto.client.android.base.view.DirectPaymentMethodsLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;

// Represents a scrollable screen listing direct payment methods
public final class PaymentScreenBinding {

    private final ScrollView root;

    public final TextView titleText;

    public final ImageView logoImage;

    public final LinearLayout createAccountContainer;

    public final LinearLayout createAccountDirectPaymentCard;

    public final TextView subtitleText;

    public final DirectPaymentMethodsLayout createAccountDirectPaymentMethods;

    public final TextView createAccountAlternativeText;

    public final CircularProgressIndicator progressIndicator;

    public final TextView amountText;

    /**
     * This is a full binding for the included card, so its inner views are reached through this
     * field's members instead of being duplicated here.
     */
    public final ConstraintCardBinding includedLayout;

    private PaymentScreenBinding(
            ScrollView root,
            TextView titleText,
            ImageView logoImage,
            LinearLayout createAccountContainer,
            LinearLayout createAccountDirectPaymentCard,
            TextView subtitleText,
            DirectPaymentMethodsLayout createAccountDirectPaymentMethods,
            TextView createAccountAlternativeText,
            CircularProgressIndicator progressIndicator,
            TextView amountText,
            ConstraintCardBinding includedLayout) {
        this.root = root;
        this.titleText = titleText;
        this.logoImage = logoImage;
        this.createAccountContainer = createAccountContainer;
        this.createAccountDirectPaymentCard = createAccountDirectPaymentCard;
        this.subtitleText = subtitleText;
        this.createAccountDirectPaymentMethods = createAccountDirectPaymentMethods;
        this.createAccountAlternativeText = createAccountAlternativeText;
        this.progressIndicator = progressIndicator;
        this.amountText = amountText;
        this.includedLayout = includedLayout;
    }

    public ScrollView getRoot() {
        return root;
    }

    /**
     * With attachToParent true the container must be non-null, because addView is called on it.
     * With false, the returned binding's root has no parent until the caller adds it.
     */
    public static PaymentScreenBinding inflate(LayoutInflater inflater, ViewGroup container, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.payment_screen, container, false);
        if (attachToParent) {
            container.addView(root);
        }
        return bind(root);
    }

    /**
     * Nine plain lookups run first. The card lookup comes last and is the only one that descends
     * into a second binding.
     */
    public static PaymentScreenBinding bind(View rootView) {
        int id;

        missingId: {
            id = ViewIds.payment_title_text;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) break missingId;

            id = ViewIds.payment_logo_image;
            ImageView logoImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (logoImage == null) break missingId;

            id = ViewIds.payment_first_container;
            LinearLayout createAccountContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (createAccountContainer == null) break missingId;

            id = ViewIds.payment_second_container;
            LinearLayout createAccountDirectPaymentCard = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (createAccountDirectPaymentCard == null) break missingId;

            id = ViewIds.payment_subtitle_text;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) break missingId;

            id = ViewIds.payment_methods_layout;
            DirectPaymentMethodsLayout createAccountDirectPaymentMethods =
                    (DirectPaymentMethodsLayout) ViewBindings.findChildViewById(rootView, id);
            if (createAccountDirectPaymentMethods == null) break missingId;

            id = ViewIds.payment_footer_text;
            TextView createAccountAlternativeText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (createAccountAlternativeText == null) break missingId;

            id = ViewIds.payment_progress_indicator;
            CircularProgressIndicator progressIndicator =
                    (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
            if (progressIndicator == null) break missingId;

            id = ViewIds.payment_amount_text;
            TextView amountText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (amountText == null) break missingId;

            // Only the card's root is checked here. Its six inner views are checked by
            // ConstraintCardBinding.bind, which searches under includedView, not under this
            // screen's root.
            id = ViewIds.payment_included_card;
            View includedView = ViewBindings.findChildViewById(rootView, id);
            if (includedView == null) break missingId;
            // A failure inside the nested bind throws from there with the card's own missing ID,
            // bypassing this method's labeled block. The cast to LinearLayout inside that bind
            // also requires the included root to be a LinearLayout.
            ConstraintCardBinding includedLayout = ConstraintCardBinding.bind(includedView);

            // The outer root cast happens only after every lookup succeeds, so a root that is not
            // a ScrollView is reported by ClassCastException rather than by a missing-ID message.
            return new PaymentScreenBinding(
                    (ScrollView) rootView,
                    titleText,
                    logoImage,
                    createAccountContainer,
                    createAccountDirectPaymentCard,
                    subtitleText,
                    createAccountDirectPaymentMethods,
                    createAccountAlternativeText,
                    progressIndicator,
                    amountText,
                    includedLayout
            );
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
