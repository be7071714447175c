/*
 * Binds a title, an action button and a footer text that are inflated straight into a
 * caller-supplied parent. inflate requires a parent, inflates LayoutIds.q1 into it and binds
 * against the parent itself. bind checks ViewIds.zc, ViewIds.Ac and ViewIds.Bc in that order and
 * throws a NullPointerException naming the first one missing.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class TitleActionFooterBinding {
    /**
     * Holds the view bind received, which is the parent when created through inflate. No getter
     * exposes it.
     */
    private final View root;
    public final Button actionButton;
    public final TextView titleText;
    public final TextView footerText;

    /**
     * Parameter order matches bind's lookup order.
     */
    private TitleActionFooterBinding(View root, TextView titleText, Button actionButton, TextView footerText) {
        this.root = root;
        this.titleText = titleText;
        this.actionButton = actionButton;
        this.footerText = footerText;
    }

    public static TitleActionFooterBinding bind(View view) {
        int id = ViewIds.zc;
        TextView titleText = (TextView)ViewBindings.findChildViewById(view, id);
        if (titleText != null) {
            id = ViewIds.Ac;
            Button actionButton = (Button)ViewBindings.findChildViewById(view, id);
            if (actionButton != null) {
                id = ViewIds.Bc;
                TextView footerText = (TextView)ViewBindings.findChildViewById(view, id);
                if (footerText != null) {
                    return new TitleActionFooterBinding(view, titleText, actionButton, footerText);
                }
            }
        }

        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static TitleActionFooterBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            // A parent is required because the views are inflated into it and it becomes the root.
            throw new NullPointerException("parent");
        } else {
            inflater.inflate(LayoutIds.q1, parent);
            // Lookups run against the whole parent, so they cover its existing children as well as
            // the newly inflated ones.
            return bind(parent);
        }
    }
}
