/*
 * Binds a linear layout holding a text input, its enclosing input layout, two buttons and a
 * message text. inflate builds it from LayoutIds.textInput, and bind resolves the five children in
 * order, stopping at the first absent one with a NullPointerException that names its id. The root
 * is cast to LinearLayout only when the binding is constructed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class TextInputBinding {
    private final LinearLayout root;

    /**
     * Looked up before inputLayout, so when both are absent the error names ViewIds.inputField.
     */
    public final TextInputEditText inputField;

    public final TextInputLayout inputLayout;

    /**
     * Found under ViewIds.textInputFirstButton; secondButton likewise uses
     * ViewIds.textInputSecondButton.
     */
    public final Button firstButton;

    public final Button secondButton;

    public final TextView messageText;

    private TextInputBinding(LinearLayout root, TextInputEditText inputField,
            TextInputLayout inputLayout, Button firstButton, Button secondButton,
            TextView messageText) {
        this.root = root;
        this.inputField = inputField;
        this.inputLayout = inputLayout;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.messageText = messageText;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static TextInputBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                           boolean attachToParent) {
        // Passing parent with attachToRoot false gives the view layout params from parent without
        // adding it. Adding, when requested, needs parent to be non-null.
        View root = inflater.inflate(LayoutIds.textInput, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TextInputBinding bind(View rootView) {
        int id;
        missingId: {
            id = ViewIds.inputField;
            TextInputEditText inputField = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (inputField == null) {
                break missingId;
            }

            id = ViewIds.inputLayout;
            TextInputLayout inputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (inputLayout == null) {
                break missingId;
            }

            id = ViewIds.textInputFirstButton;
            Button firstButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = ViewIds.textInputSecondButton;
            Button secondButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = ViewIds.messageText;
            TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            // A root that is not a LinearLayout throws a ClassCastException here, after all five
            // lookups have run.
            return new TextInputBinding((LinearLayout) rootView, inputField, inputLayout,
                    firstButton, secondButton, messageText);
        }
        // Example: if inputField, inputLayout and both buttons are found but messageText is
        // absent, id is left at ViewIds.messageText.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
