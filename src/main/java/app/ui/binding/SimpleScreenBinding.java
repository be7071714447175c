/*
 * Binds a ScrollView screen with three required children: an action button, an image and a message
 * text. bind checks them in that order and throws naming the first id that is missing. inflate
 * creates LayoutIds.simple_screen, attaches it only on request and returns bind's result. The
 * image and message use the shared screen_image and screen_message ids that FormScreenBinding and
 * ActionScreenBinding also look up.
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

public final class SimpleScreenBinding {
    private final ScrollView root;
    public final Button actionButton;
    public final ImageView imageView;
    public final TextView messageText;

    private SimpleScreenBinding(
            ScrollView root,
            Button actionButton,
            ImageView imageView,
            TextView messageText) {
        this.root = root;
        this.actionButton = actionButton;
        this.imageView = imageView;
        this.messageText = messageText;
    }

    public static SimpleScreenBinding bind(View view) {
        // resourceId follows the current lookup. For example, if the button exists but
        // screen_image does not, the exception names screen_image and the message lookup is
        // skipped.
        int resourceId = ViewIds.screen_action_button;
        Button actionButton = ViewBindings.findChildViewById(view, resourceId);
        if (actionButton != null) {
            resourceId = ViewIds.screen_image;
            ImageView imageView = ViewBindings.findChildViewById(view, resourceId);
            if (imageView != null) {
                resourceId = ViewIds.screen_message;
                TextView messageText = ViewBindings.findChildViewById(view, resourceId);
                if (messageText != null) {
                    // The ScrollView cast is reached only when all three views were found; any
                    // other root type throws ClassCastException here.
                    return new SimpleScreenBinding((ScrollView) view, actionButton, imageView, messageText);
                }
            }
        }

        String missingId = view.getResources().getResourceName(resourceId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static SimpleScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        int layoutResourceId = LayoutIds.simple_screen;
        // Inflated unattached so only addView attaches it; a null parent with attachToParent true
        // fails at addView.
        View root = inflater.inflate(layoutResourceId, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    /**
     * Returns the ScrollView root stored by bind.
     */
    public ScrollView getRoot() {
        return root;
    }
}
