/*
 * Binds a layout inflated straight into a caller's parent that contains five
 * DirectPaymentMethodLayout views. inflate attaches the layout to the parent and hands the parent
 * to bind, so all five views are searched under it and the holder's root is that parent. bind
 * checks them from first to fifth and stops at the first absent one, reporting its resource name
 * in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBindings;

import se.drareto.client.android.base.view.DirectPaymentMethodLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;

// Layout merged into a parent, with five direct payment method views
public final class PaymentMethodsBinding {

    private final View root;

    public final DirectPaymentMethodLayout firstMethod;

    public final DirectPaymentMethodLayout secondMethod;

    public final DirectPaymentMethodLayout thirdMethod;

    public final DirectPaymentMethodLayout fourthMethod;

    public final DirectPaymentMethodLayout fifthMethod;

    private PaymentMethodsBinding(
            View root,
            DirectPaymentMethodLayout firstMethod,
            DirectPaymentMethodLayout secondMethod,
            DirectPaymentMethodLayout thirdMethod,
            DirectPaymentMethodLayout fourthMethod,
            DirectPaymentMethodLayout fifthMethod) {
        this.root = root;
        this.firstMethod = firstMethod;
        this.secondMethod = secondMethod;
        this.thirdMethod = thirdMethod;
        this.fourthMethod = fourthMethod;
        this.fifthMethod = fifthMethod;
    }

    /**
     * The parent cannot be null here: the layout is added directly to it and the result is bound
     * through it, so there is no detached root to fall back on.
     */
    public static PaymentMethodsBinding inflate(LayoutInflater inflater, ViewGroup root) {
        if (root == null) {
            throw new NullPointerException("parent");
        }

        inflater.inflate(LayoutIds.payment_methods, root);
        return bind(root);
    }

    /**
     * The order of the five lookups fixes which ID is reported when several are missing. If both
     * the third and the fifth are absent, only third_payment_method appears in the message,
     * because the block is left at the third check.
     */
    public static PaymentMethodsBinding bind(View rootView) {
        int id;

        missingId: {
            id = ViewIds.first_payment_method;
            DirectPaymentMethodLayout firstMethod =
                    (DirectPaymentMethodLayout) ViewBindings.findChildViewById(rootView, id);
            if (firstMethod == null) break missingId;

            id = ViewIds.second_payment_method;
            DirectPaymentMethodLayout secondMethod =
                    (DirectPaymentMethodLayout) ViewBindings.findChildViewById(rootView, id);
            if (secondMethod == null) break missingId;

            id = ViewIds.third_payment_method;
            DirectPaymentMethodLayout thirdMethod =
                    (DirectPaymentMethodLayout) ViewBindings.findChildViewById(rootView, id);
            if (thirdMethod == null) break missingId;

            id = ViewIds.fourth_payment_method;
            DirectPaymentMethodLayout fourthMethod =
                    (DirectPaymentMethodLayout) ViewBindings.findChildViewById(rootView, id);
            if (fourthMethod == null) break missingId;

            id = ViewIds.fifth_payment_method;
            DirectPaymentMethodLayout fifthMethod =
                    (DirectPaymentMethodLayout) ViewBindings.findChildViewById(rootView, id);
            if (fifthMethod == null) break missingId;

            return new PaymentMethodsBinding(
                    rootView,
                    firstMethod,
                    secondMethod,
                    thirdMethod,
                    fourthMethod,
                    fifthMethod
            );
        }
        // The ID is resolved through the resources of rootView, so it must belong to them for the
        // message to be built.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
