/*
 * Binds a scrolling form with two buttons and a Material text field, an input layout with its edit
 * text. inflate builds the tree from LayoutIds.c0 and calls bind. bind checks the two buttons,
 * then the edit text, then its layout, in that order. It returns the binding only when all four
 * exist, and otherwise throws a NullPointerException naming the first missing view.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class TextInputFormBinding2 {
    private final ScrollView root;
    public final Button firstButton;
    public final Button secondButton;
    /**
     * Bound from ViewIds.J7 and cast to TextInputEditText, so the layout must declare that
     * Material class or a subclass of it under this id.
     */
    public final TextInputEditText manageBusinessRenameCompanyEditText;
    public final TextInputLayout inputLayout;

    private TextInputFormBinding2(ScrollView root, Button firstButton, Button secondButton, TextInputEditText manageBusinessRenameCompanyEditText, TextInputLayout inputLayout) {
        this.root = root;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.manageBusinessRenameCompanyEditText = manageBusinessRenameCompanyEditText;
        this.inputLayout = inputLayout;
    }

    /**
     * id is updated before each lookup so that a failure leaves it naming the absent view.
     */
    public static TextInputFormBinding2 bind(View view) {
        int id = ViewIds.R1;
        Button firstButton = (Button)ViewBindings.findChildViewById(view, id);
        if (firstButton != null) {
            id = ViewIds.U1;
            Button secondButton = (Button)ViewBindings.findChildViewById(view, id);
            if (secondButton != null) {
                id = ViewIds.J7;
                TextInputEditText manageBusinessRenameCompanyEditText = (TextInputEditText)ViewBindings.findChildViewById(view, id);
                if (manageBusinessRenameCompanyEditText != null) {
                    id = ViewIds.K7;
                    // The layout is looked up after the edit text, so if both are missing only the
                    // edit text's id is reported.
                    TextInputLayout inputLayout = (TextInputLayout)ViewBindings.findChildViewById(view, id);
                    if (inputLayout != null) {
                        // The root cast to ScrollView happens only once all four children are
                        // found.
                        return new TextInputFormBinding2((ScrollView)view, firstButton, secondButton, manageBusinessRenameCompanyEditText, inputLayout);
                    }
                }
            }
        }

        // Example: with both buttons present and nothing under ViewIds.J7, the message names
        // ViewIds.J7.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Inflates with attachToRoot false and attaches explicitly. A null parent is valid only when
     * attachToParent is false.
     */
    public static TextInputFormBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(LayoutIds.c0, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    public ScrollView getRoot() {
        return this.root;
    }
}
