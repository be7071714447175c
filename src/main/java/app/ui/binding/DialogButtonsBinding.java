/*
 * Holds references to two buttons and a text view found under a LinearLayout root. bind checks the
 * three ids in a fixed order and stops at the first one that is absent. inflate builds the tree
 * from LayoutIds.dialogButtons, optionally attaches it, then delegates to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class DialogButtonsBinding {
    public final Button firstButton;
    public final Button secondButton;
    public final TextView textView;
    private final LinearLayout root;

    private DialogButtonsBinding(LinearLayout root, Button firstButton, Button secondButton, TextView textView) {
        this.root = root;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.textView = textView;
    }

    public static DialogButtonsBinding bind(View rootView) {
        // id always carries the id being looked up, so after a failed lookup it names exactly that
        // view. If secondButton is absent, textView is never searched and the message names
        // dialogSecondButton.
        int id = ViewIds.dialogFirstButton;
        Button firstButton = ViewBindings.findChildViewById(rootView, id);
        if (firstButton != null) {
            id = ViewIds.dialogSecondButton;
            Button secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton != null) {
                id = ViewIds.dialogText;
                TextView textView = ViewBindings.findChildViewById(rootView, id);
                if (textView != null) {
                    return new DialogButtonsBinding((LinearLayout) rootView, firstButton, secondButton, textView);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static DialogButtonsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.dialogButtons, parent, false);
        // parent must be non-null when attachToParent is true. The view is added before bind runs,
        // so it stays attached even if bind throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public LinearLayout getRoot() {
        return root;
    }
}
