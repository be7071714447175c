/*
 * Wraps a view tree rooted in a LinearLayout and exposes its one required MaterialButton. inflate
 * builds the tree from LayoutIds.buttonBar and hands it to bind, which looks the button up once
 * and keeps the reference.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class ButtonBarBinding {
    public final MaterialButton button;
    private final LinearLayout root;

    private ButtonBarBinding(LinearLayout root, MaterialButton button) {
        this.root = root;
        this.button = button;
    }

    public static ButtonBarBinding bind(View rootView) {
        int id = ViewIds.buttonBarButton;
        MaterialButton button = ViewBindings.findChildViewById(rootView, id);
        if (button != null) {
            return new ButtonBarBinding((LinearLayout) rootView, button);
        }
        // Reached only when the lookup returned null; the message names the missing id's resource,
        // in the form package:type/entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ButtonBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent is passed only so the inflater can create layout parameters for the root;
        // attaching is done separately below.
        View root = inflater.inflate(LayoutIds.buttonBar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public LinearLayout getRoot() {
        return root;
    }
}
