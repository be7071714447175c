/*
 * Binds the form screen's six required children under a ScrollView root. These are a text input
 * field and its surrounding layout, an image, two buttons and a message text. bind searches for
 * them in that order and throws naming the first id that is missing. inflate creates
 * LayoutIds.form_screen, attaches it only when asked, and returns bind's result for the new root.
 * Four of the ids are the shared screen_ ids that ActionScreenBinding and SimpleScreenBinding also
 * use.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class FormScreenBinding {
    private final ScrollView root;
    /**
     * The edit text and the input layout are found separately by their own ids, so each must be
     * present under the root.
     */
    public final TextInputEditText inputEditText;
    public final TextInputLayout inputLayout;
    public final ImageView imageView;
    public final Button primaryButton;
    public final Button secondaryButton;
    public final TextView messageText;

    private FormScreenBinding(
            ScrollView root,
            TextInputEditText inputEditText,
            TextInputLayout inputLayout,
            ImageView imageView,
            Button primaryButton,
            Button secondaryButton,
            TextView messageText) {
        this.root = root;
        this.inputEditText = inputEditText;
        this.inputLayout = inputLayout;
        this.imageView = imageView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.messageText = messageText;
    }

    public static FormScreenBinding bind(View view) {
        // resourceId tracks the current lookup so the exception names the missing child. For
        // example, if the edit text is found but screen_input_layout is not, the message names
        // that layout and nothing after it is searched.
        int resourceId = ViewIds.screen_input_edit_text;
        TextInputEditText inputEditText = ViewBindings.findChildViewById(view, resourceId);
        if (inputEditText != null) {
            resourceId = ViewIds.screen_input_layout;
            TextInputLayout inputLayout = ViewBindings.findChildViewById(view, resourceId);
            if (inputLayout != null) {
                resourceId = ViewIds.screen_image;
                ImageView imageView = ViewBindings.findChildViewById(view, resourceId);
                if (imageView != null) {
                    resourceId = ViewIds.screen_primary_button;
                    Button primaryButton = ViewBindings.findChildViewById(view, resourceId);
                    if (primaryButton != null) {
                        resourceId = ViewIds.screen_secondary_button;
                        Button secondaryButton = ViewBindings.findChildViewById(view, resourceId);
                        if (secondaryButton != null) {
                            resourceId = ViewIds.screen_message;
                            TextView messageText = ViewBindings.findChildViewById(view, resourceId);
                            if (messageText != null) {
                                // Constructor arguments follow the field order. The two Button
                                // parameters are adjacent and of the same type, so swapping them
                                // would still compile but would bind the wrong buttons.
                                return new FormScreenBinding(
                                        (ScrollView) view,
                                        inputEditText,
                                        inputLayout,
                                        imageView,
                                        primaryButton,
                                        secondaryButton,
                                        messageText);
                            }
                        }
                    }
                }
            }
        }

        String missingId = view.getResources().getResourceName(resourceId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static FormScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        int layoutResourceId = LayoutIds.form_screen;
        // Inflated unattached so that the parent only supplies layout parameters; the following
        // addView does the attaching and needs a non-null parent.
        View root = inflater.inflate(layoutResourceId, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    /**
     * Returns the ScrollView root that bind cast and stored.
     */
    public ScrollView getRoot() {
        return root;
    }
}
