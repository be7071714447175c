/*
 * Binds an icon-and-text layout that is inflated straight into a caller's parent instead of
 * producing its own root. inflate requires a parent, inflates LayoutIds.r1 into it, then binds
 * against the parent itself. bind looks up a title text, an icon image and a detail text in that
 * order and fails on the first one that is absent.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class IconTextBinding {
    /**
     * Holds whatever view bind received, which is the parent when created through inflate. No
     * getter exposes it.
     */
    private final View root;
    public final AppCompatImageView iconImage;
    public final TextView detailText;
    public final TextView titleText;

    /**
     * Parameter order follows bind's lookup order, not the field declaration order.
     */
    private IconTextBinding(View root, TextView titleText, AppCompatImageView iconImage, TextView detailText) {
        this.root = root;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.detailText = detailText;
    }

    public static IconTextBinding bind(View view) {
        int id = ViewIds.Fc;
        TextView titleText = (TextView)ViewBindings.findChildViewById(view, id);
        if (titleText != null) {
            id = ViewIds.Gc;
            AppCompatImageView iconImage = (AppCompatImageView)ViewBindings.findChildViewById(view, id);
            if (iconImage != null) {
                id = ViewIds.Hc;
                TextView detailText = (TextView)ViewBindings.findChildViewById(view, id);
                if (detailText != null) {
                    return new IconTextBinding(view, titleText, iconImage, detailText);
                }
            }
        }

        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static IconTextBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            // A parent is required because the inflated views are added to it and it becomes the
            // binding's root.
            throw new NullPointerException("parent");
        } else {
            inflater.inflate(LayoutIds.r1, parent);
            // Binding the parent means lookups search all of the parent's children, not only the
            // views just inflated.
            return bind(parent);
        }
    }
}
