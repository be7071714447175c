/*
 * Binds a form rooted at a ScrollView with a TextInputLayout, its TextInputEditText, two TextViews
 * and two Buttons. inflate builds the tree detached, attaches it to the container only when asked
 * and binds the new root. bind checks the views in the order they are declared. Its button lookups
 * share the first_button and second_button IDs with InputFormBinding2 and
 * ScrollTextButtonsBinding, so each of those layouts must define both IDs for its own bind to
 * succeed.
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
public final class ScrollInputFormBinding {

    private final ScrollView root;

    public final TextInputLayout inputLayout;

    public final TextInputEditText inputEditText;

    public final TextView firstText;

    public final TextView secondText;

    public final Button firstButton;

    public final Button secondButton;

    private ScrollInputFormBinding(
            ScrollView root,
            TextInputLayout inputLayout,
            TextInputEditText inputEditText,
            TextView firstText,
            TextView secondText,
            Button firstButton,
            Button secondButton) {
        this.root = root;
        this.inputLayout = inputLayout;
        this.inputEditText = inputEditText;
        this.firstText = firstText;
        this.secondText = secondText;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    public ScrollView getRoot() {
        return root;
    }

    /**
     * When attachToParent is true the container receives the ScrollView as a child. When it is
     * false, the binding's root stays parentless and container may be null.
     */
    public static ScrollInputFormBinding inflate(LayoutInflater inflater, ViewGroup container, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.scroll_input_form, container, false);
        if (attachToParent) {
            container.addView(root);
        }
        return bind(root);
    }

    public static ScrollInputFormBinding bind(View rootView) {
        int id;

        missingId: {
            // Unlike InputFormBinding2, the layout is searched before the edit text, so with both
            // missing the error names scroll_input_layout.
            id = ViewIds.scroll_input_layout;
            TextInputLayout inputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (inputLayout == null) break missingId;

            id = ViewIds.scroll_input_edit_text;
            TextInputEditText inputEditText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (inputEditText == null) break missingId;

            id = ViewIds.scroll_input_first_text;
            TextView firstText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) break missingId;

            id = ViewIds.scroll_input_second_text;
            TextView secondText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) break missingId;

            id = ViewIds.first_button;
            Button firstButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) break missingId;

            id = ViewIds.second_button;
            Button secondButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) break missingId;

            return new ScrollInputFormBinding(
                    (ScrollView) rootView,
                    inputLayout,
                    inputEditText,
                    firstText,
                    secondText,
                    firstButton,
                    secondButton);
        }
        // Reached only through a break, with id set to the lookup that returned null. A view of
        // the wrong type never gets here, as its cast throws ClassCastException first.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
