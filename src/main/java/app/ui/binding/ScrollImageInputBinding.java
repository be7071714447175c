/*
 * Binds a screen rooted at a ScrollView that holds a Button, an ImageView, a TextView and a
 * Material text input made of a TextInputEditText inside a TextInputLayout. inflate creates the
 * tree without attaching it, adds it to the container on request and binds the new root. bind
 * resolves the five views in a set order, returning a holder with each as a final field or
 * throwing with the name of the first absent one.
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

// Represents a scrollable screen with a button, an image, a text and a text input
public final class ScrollImageInputBinding {

    private final ScrollView root;

    public final Button actionButton;

    public final ImageView firstImage;

    public final TextView firstText;

    public final TextInputEditText inputEditText;

    public final TextInputLayout inputLayout;

    private ScrollImageInputBinding(
            ScrollView root,
            Button actionButton,
            ImageView firstImage,
            TextView firstText,
            TextInputEditText inputEditText,
            TextInputLayout inputLayout) {
        this.root = root;
        this.actionButton = actionButton;
        this.firstImage = firstImage;
        this.firstText = firstText;
        this.inputEditText = inputEditText;
        this.inputLayout = inputLayout;
    }

    public ScrollView getRoot() {
        return root;
    }

    /**
     * Inflating detached and then calling addView, instead of letting the inflater attach, lets
     * this method return a binding whose root is the inflated ScrollView in both cases.
     */
    public static ScrollImageInputBinding inflate(LayoutInflater inflater, ViewGroup container, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.scroll_image_input, container, false);
        if (attachToParent) {
            container.addView(root);
        }
        return bind(root);
    }

    public static ScrollImageInputBinding bind(View rootView) {
        int id;

        missingId: {
            id = ViewIds.image_input_action_button;
            Button actionButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) break missingId;

            id = ViewIds.image_input_image;
            ImageView firstImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (firstImage == null) break missingId;

            id = ViewIds.image_input_text;
            TextView firstText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) break missingId;

            // The edit text is looked up before its layout, so if both are missing,
            // image_input_edit_text is the ID named in the error.
            id = ViewIds.image_input_edit_text;
            TextInputEditText inputEditText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (inputEditText == null) break missingId;

            id = ViewIds.image_input_layout;
            TextInputLayout inputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (inputLayout == null) break missingId;

            // The ScrollView cast runs after all five lookups have succeeded, so a wrong root type
            // shows up as ClassCastException.
            return new ScrollImageInputBinding(
                    (ScrollView) rootView,
                    actionButton,
                    firstImage,
                    firstText,
                    inputEditText,
                    inputLayout
            );
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
