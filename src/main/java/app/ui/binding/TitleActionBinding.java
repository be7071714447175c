/*
 * Binds a small ConstraintLayout holding a title text and a button. inflate builds a detached
 * instance with no parent, while inflateAttached accepts a parent and optionally attaches. Both
 * inflate LayoutIds.d and call bind, which checks ViewIds.C9 then ViewIds.Ha and throws a
 * NullPointerException naming the first missing view.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class TitleActionBinding {
    private final ConstraintLayout root;
    public final Button paymentButtonCloseButton;
    public final TextView titleText;

    private TitleActionBinding(ConstraintLayout root, TextView titleText, Button paymentButtonCloseButton) {
        this.root = root;
        this.titleText = titleText;
        this.paymentButtonCloseButton = paymentButtonCloseButton;
    }

    public static TitleActionBinding bind(View view) {
        int id = ViewIds.C9;
        TextView titleText = (TextView)ViewBindings.findChildViewById(view, id);
        if (titleText != null) {
            id = ViewIds.Ha;
            // The button's lookup runs only after the title is found, so the error reports the
            // title when both are missing.
            Button paymentButtonCloseButton = (Button)ViewBindings.findChildViewById(view, id);
            if (paymentButtonCloseButton != null) {
                // The root is cast to ConstraintLayout only after both children are found.
                return new TitleActionBinding((ConstraintLayout)view, titleText, paymentButtonCloseButton);
            }
        }

        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Passes a null parent and no attaching, so the view gets no parent-derived layout parameters
     * and is returned detached.
     */
    public static TitleActionBinding inflate(LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    /**
     * attachToRoot is always false here, with any attaching done below. A null parent is valid
     * only when attachToParent is false.
     */
    public static TitleActionBinding inflateAttached(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(LayoutIds.d, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    public ConstraintLayout getRoot() {
        return this.root;
    }
}
