/*
 * Binds a confirmation screen whose root is a ScrollView holding two texts, an image and two
 * buttons. inflate builds the tree unattached, adds it to parent only when asked, then hands the
 * root to bind. bind resolves the five IDs in a fixed order and either returns a binding or throws
 * for the first absent one.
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


public final class ConfirmationBinding {
    private final ScrollView rootView;

    public final TextView titleText;
    public final TextView subtitleText;
    public final ImageView iconImage;
    public final Button onboardingSlideNegativeButton;
    public final Button secondaryButton;

    private ConfirmationBinding(
            ScrollView rootView,
            TextView titleText,
            TextView subtitleText,
            ImageView iconImage,
            Button onboardingSlideNegativeButton,
            Button secondaryButton
    ) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.iconImage = iconImage;
        this.onboardingSlideNegativeButton = onboardingSlideNegativeButton;
        this.secondaryButton = secondaryButton;
    }

    /**
     * parent supplies layout params to the new root even when attachToRoot is false, and it must
     * be non-null when attachToRoot is true because addView is called on it. addView runs before
     * bind, so if bind throws, the new tree is already in parent.
     */
    public static ConfirmationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        View root = inflater.inflate(app.resources.LayoutIds.confirmation, parent, false);
        if (attachToRoot) parent.addView(root);
        return bind(root);
    }

    public static ConfirmationBinding bind(View view) {
        int id;

        // The two text fields come from the titleText3 and subtitleText2 IDs, so search the layout
        // by those IDs rather than by the field names.
        id = app.resources.ViewIds.titleText3;
        TextView titleText = ViewBindings.findChildViewById(view, id);
        if (titleText != null) {
            id = app.resources.ViewIds.subtitleText2;
            TextView subtitleText = ViewBindings.findChildViewById(view, id);
            if (subtitleText != null) {
                id = app.resources.ViewIds.iconImage;
                ImageView iconImage = ViewBindings.findChildViewById(view, id);
                if (iconImage != null) {
                    id = app.resources.ViewIds.primaryButton;
                    // This field is filled from the primaryButton ID despite its name, so match it
                    // to the layout through that ID.
                    Button onboardingSlideNegativeButton = ViewBindings.findChildViewById(view, id);
                    if (onboardingSlideNegativeButton != null) {
                        id = app.resources.ViewIds.secondaryButton;
                        Button secondaryButton = ViewBindings.findChildViewById(view, id);
                        if (secondaryButton != null) {
                            // The ScrollView cast is made only after all five lookups succeed, so
                            // a root of another class shows up as a ClassCastException here rather
                            // than as the missing-view message.
                            return new ConfirmationBinding((ScrollView) view, titleText, subtitleText, iconImage, onboardingSlideNegativeButton, secondaryButton);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * getRootView and getRoot return the same ScrollView instance.
     */
    public ScrollView getRootView() {
        return rootView;
    }

    public ScrollView getRoot() {
        return rootView;
    }
}
