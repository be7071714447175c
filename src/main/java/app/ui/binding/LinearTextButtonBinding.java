/*
 * Binds a heading text, an action button and a footer text from a layout with a LinearLayout at
 * its root, and exposes that root through getRoot. inflate always inflates without attaching, adds
 * the root to parent itself when asked, and passes the inflated root to bind. bind finds the three
 * children by id and casts the root to LinearLayout once all are found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class LinearTextButtonBinding {
    private final LinearLayout rootView;

    public final TextView headingText;

    public final Button actionButton;

    public final TextView footerText;

    private LinearTextButtonBinding(final LinearLayout rootView, final TextView headingText,
            final Button actionButton, final TextView footerText) {
        this.rootView = rootView;
        this.headingText = headingText;
        this.actionButton = actionButton;
        this.footerText = footerText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LinearTextButtonBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Passing parent with attachToParent false lets the inflater take the root's layout
        // parameters from parent without adding it. The returned view is then the layout's own
        // root.
        final View root = inflater.inflate(LayoutIds.linearTextButton, parent, false);
        if (attachToParent) {
            // Called only when attachToParent is true, so parent must then be non-null even though
            // the parameter allows null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LinearTextButtonBinding bind(@NonNull final View rootView) {
        // On the first missing view, break out with its id so the error can name it.
        int id;
        missingId: {
            id = ViewIds.headingText;
            final TextView headingText = ViewBindings.findChildViewById(rootView, id);
            if (headingText == null) {
                break missingId;
            }

            id = ViewIds.primaryButton;
            final Button actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = ViewIds.footerText;
            final TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // The cast happens after every lookup succeeds, so a root that is not a LinearLayout
            // fails with ClassCastException only when all three children exist.
            return new LinearTextButtonBinding((LinearLayout) rootView, headingText, actionButton, footerText);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
