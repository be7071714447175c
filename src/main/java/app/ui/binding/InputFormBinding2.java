/*
 * Wraps a form whose root is a ScrollView, exposing a TextInputEditText, its TextInputLayout, two
 * TextViews and two Buttons. inflate creates the tree detached, optionally adds it to a container
 * and passes the new root to bind. bind looks each view up beneath that root and returns a holder,
 * or throws naming the first missing ID. The two buttons use the shared first_button and
 * second_button IDs, which ScrollInputFormBinding and ScrollTextButtonsBinding also look up.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;

// Represents a scrollable form with one text input, two texts and two buttons
public final class InputFormBinding2 {

    private final ScrollView root;

    public final Button firstButton;

    public final TextView secondText;

    public final TextInputEditText inputEditText;

    public final TextInputLayout inputLayout;

    public final Button secondButton;

    public final TextView firstText;

    private InputFormBinding2(
            ScrollView root,
            TextInputEditText inputEditText,
            TextInputLayout inputLayout,
            TextView firstText,
            TextView secondText,
            Button firstButton,
            Button secondButton) {
        this.root = root;
        this.inputEditText = inputEditText;
        this.inputLayout = inputLayout;
        this.firstText = firstText;
        this.secondText = secondText;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    public ScrollView getRoot() {
        return root;
    }

    /**
     * Inflating with attachToParent false lets the container supply layout parameters without
     * adding the view; the explicit addView then attaches it only when asked. container may be
     * null only if attachToParent is false, since addView is called on it otherwise.
     */
    public static InputFormBinding2 inflate(LayoutInflater inflater, ViewGroup container, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.input_form, container, false);
        if (attachToParent) {
            container.addView(root);
        }
        return bind(root);
    }

    public static InputFormBinding2 bind(View rootView) {
        int id;

        missingId: {
            id = ViewIds.input_form_edit_text;
            TextInputEditText inputEditText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (inputEditText == null) break missingId;

            id = ViewIds.input_form_layout;
            TextInputLayout inputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (inputLayout == null) break missingId;

            id = ViewIds.input_form_first_text;
            TextView firstText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) break missingId;

            id = ViewIds.input_form_second_text;
            TextView secondText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) break missingId;

            id = ViewIds.first_button;
            Button firstButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) break missingId;

            id = ViewIds.second_button;
            Button secondButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) break missingId;

            // The constructor takes the views in lookup order, which differs from the field
            // declaration order, so arguments must follow the parameter list. The root cast fails
            // with ClassCastException if rootView is not a ScrollView.
            return new InputFormBinding2(
                    (ScrollView) rootView, inputEditText, inputLayout, firstText, secondText, firstButton, secondButton);
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
