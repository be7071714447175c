/*
 * Collects the five required children of the details screen under a ScrollView root. bind checks
 * them in a fixed order: primary button, image, title, subtitle, then secondary button. It returns
 * a holder only when all five exist and otherwise throws naming the first missing id. inflate
 * builds the layout from LayoutIds.details_screen, attaches it only on request, and then hands the
 * new root to bind.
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

public final class DetailsScreenBinding {
    private final ScrollView root;
    public final Button primaryButton;
    public final ImageView imageView;
    public final TextView titleText;
    public final TextView subtitleText;
    public final Button secondaryButton;

    private DetailsScreenBinding(
            ScrollView root,
            Button primaryButton,
            ImageView imageView,
            TextView titleText,
            TextView subtitleText,
            Button secondaryButton) {
        this.root = root;
        this.primaryButton = primaryButton;
        this.imageView = imageView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.secondaryButton = secondaryButton;
    }

    public static DetailsScreenBinding bind(View view) {
        // Each step overwrites resourceId before its lookup, so the exception below names the
        // first failure. For example, if the button, image and title are present but the subtitle
        // is not, the message names details_subtitle and the secondary button is never searched
        // for.
        int resourceId = ViewIds.details_primary_button;
        Button primaryButton = ViewBindings.findChildViewById(view, resourceId);
        if (primaryButton != null) {
            resourceId = ViewIds.details_image;
            ImageView imageView = ViewBindings.findChildViewById(view, resourceId);
            if (imageView != null) {
                resourceId = ViewIds.details_title;
                TextView titleText = ViewBindings.findChildViewById(view, resourceId);
                if (titleText != null) {
                    resourceId = ViewIds.details_subtitle;
                    TextView subtitleText = ViewBindings.findChildViewById(view, resourceId);
                    if (subtitleText != null) {
                        resourceId = ViewIds.details_secondary_button;
                        Button secondaryButton = ViewBindings.findChildViewById(view, resourceId);
                        if (secondaryButton != null) {
                            // The ScrollView cast is reached only when every lookup succeeded; any
                            // other root type throws ClassCastException here.
                            return new DetailsScreenBinding(
                                    (ScrollView) view,
                                    primaryButton,
                                    imageView,
                                    titleText,
                                    subtitleText,
                                    secondaryButton);
                        }
                    }
                }
            }
        }

        String missingId = view.getResources().getResourceName(resourceId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static DetailsScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        int layoutResourceId = LayoutIds.details_screen;
        // The view is inflated unattached, and only addView attaches it, so a null parent with
        // attachToParent true fails at addView.
        View root = inflater.inflate(layoutResourceId, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    /**
     * Returns the same view that was passed to bind, typed as the ScrollView it was cast to.
     */
    public ScrollView getRoot() {
        return root;
    }
}
