/*
 * Holds the info screen's five required children under a ScrollView root: an action button, a
 * first image, a title, a second image and a footer text. bind checks them in that order and
 * throws naming the first missing id. inflate creates LayoutIds.info_screen, attaches it only on
 * request, and runs bind on the new root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class InfoScreenBinding {
    private final ScrollView root;
    public final Button actionButton;
    /**
     * imageView1 and imageView2 come from the separate ids info_image_1 and info_image_2; their
     * numbers match their fields.
     */
    public final ImageView imageView1;
    public final TextView titleText;
    public final ImageView imageView2;
    public final TextView footerText;

    private InfoScreenBinding(
            ScrollView root,
            Button actionButton,
            ImageView imageView1,
            TextView titleText,
            ImageView imageView2,
            TextView footerText) {
        this.root = root;
        this.actionButton = actionButton;
        this.imageView1 = imageView1;
        this.titleText = titleText;
        this.imageView2 = imageView2;
        this.footerText = footerText;
    }

    public static InfoScreenBinding bind(View view) {
        // resourceId holds the id being tried at each step. For example, if the button, the first
        // image and the title exist but info_image_2 does not, the message names info_image_2 and
        // the footer lookup is skipped.
        int resourceId = ViewIds.info_action_button;
        Button actionButton = ViewBindings.findChildViewById(view, resourceId);
        if (actionButton != null) {
            resourceId = ViewIds.info_image_1;
            ImageView imageView1 = ViewBindings.findChildViewById(view, resourceId);
            if (imageView1 != null) {
                resourceId = ViewIds.info_title;
                TextView titleText = ViewBindings.findChildViewById(view, resourceId);
                if (titleText != null) {
                    resourceId = ViewIds.info_image_2;
                    ImageView imageView2 = ViewBindings.findChildViewById(view, resourceId);
                    if (imageView2 != null) {
                        resourceId = ViewIds.info_footer;
                        TextView footerText = ViewBindings.findChildViewById(view, resourceId);
                        if (footerText != null) {
                            // The ScrollView cast comes only after all five lookups succeed; any
                            // other root type throws ClassCastException here.
                            return new InfoScreenBinding(
                                    (ScrollView) view,
                                    actionButton,
                                    imageView1,
                                    titleText,
                                    imageView2,
                                    footerText);
                        }
                    }
                }
            }
        }

        String missingId = view.getResources().getResourceName(resourceId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static InfoScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        int layoutResourceId = LayoutIds.info_screen;
        // Inflated unattached; only the addView call attaches the view, so parent must be non-null
        // when attachToParent is true.
        View root = inflater.inflate(layoutResourceId, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    /**
     * Returns the ScrollView that bind cast from the given view.
     */
    public ScrollView getRoot() {
        return root;
    }
}
