/*
 * Binds a layout that is inflated straight into a caller-supplied parent and holds one Button and
 * one TextView. inflate adds the layout's views to the parent and then hands the parent to bind.
 * bind looks both views up under it and either builds the holder or throws, naming the first
 * missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

// Represents a layout merged into a parent, with an action button and a text
public final class ButtonTextBinding {

    private final View root;

    public final Button actionButton;

    public final TextView text;

    private ButtonTextBinding(View root, Button actionButton, TextView text) {
        this.root = root;
        this.actionButton = actionButton;
        this.text = text;
    }

    /**
     * The parent is required because the layout's views are added directly to it. The returned
     * binding's root is that parent, not a newly created view.
     */
    public static ButtonTextBinding inflate(LayoutInflater inflater, ViewGroup root) {
        if (root == null) {
            throw new NullPointerException("parent");
        }

        inflater.inflate(LayoutIds.button_text, root);
        return bind(root);
    }

    public static ButtonTextBinding bind(View rootView) {
        int id;

        missingId: {
            id = ViewIds.button_text_action_button;
            Button actionButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) break missingId;

            id = ViewIds.button_text_text;
            TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (text == null) break missingId;

            return new ButtonTextBinding(rootView, actionButton, text);
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
