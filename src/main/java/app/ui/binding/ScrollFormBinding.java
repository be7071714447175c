/*
 * Binds a ScrollView form made of a confirm button, a cancel button, and a text field with its
 * TextInputLayout. bind fetches the four views in that order and throws for the first missing one,
 * so a returned binding is complete. inflate creates the tree from LayoutIds.scrollForm and binds
 * it.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ScrollFormBinding {
    public final Button confirmButton;

    public final Button cancelButton;

    /**
     * textInput and inputLayout are found independently by id. bind does not check that the field
     * actually sits inside that layout.
     */
    public final TextInputEditText textInput;

    public final TextInputLayout inputLayout;

    private final ScrollView rootView;

    private ScrollFormBinding(ScrollView rootView, Button confirmButton,
            Button cancelButton, TextInputEditText textInput,
            TextInputLayout inputLayout) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
        this.textInput = textInput;
        this.inputLayout = inputLayout;
    }

    public ScrollView getRootView() {
        return rootView;
    }

    public ScrollView getRoot() {
        return rootView;
    }

    public static ScrollFormBinding bind(View rootView) {
        int id;
        // Every lookup writes id first, so the throw below always reports the id whose lookup gave
        // null.
        missingId: {
            id = ViewIds.scrollFormConfirmButton;
            Button confirmButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = ViewIds.scrollFormCancelButton;
            Button cancelButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            // Example: a layout with both buttons but no text field breaks here, and inputLayout
            // is never searched.
            id = ViewIds.scrollFormTextInput;
            TextInputEditText textInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (textInput == null) {
                break missingId;
            }

            id = ViewIds.scrollFormInputLayout;
            TextInputLayout inputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (inputLayout == null) {
                break missingId;
            }

            // The root is cast to ScrollView only after all four children are found.
            return new ScrollFormBinding((ScrollView) rootView, confirmButton, cancelButton,
                    textInput, inputLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ScrollFormBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // parent gives layout params only. Attaching is left to addView, so the root is not added
        // twice.
        View root = inflater.inflate(LayoutIds.scrollForm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }
}
