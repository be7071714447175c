/*
 * Wraps an action-row layout's button and caption so callers reach them through fields instead of
 * repeated ID lookups. inflate adds the row to a required parent and binds against that parent,
 * while bind alone can wrap any tree built elsewhere. Both paths end in the same two-step lookup,
 * which stops at the first absent ID and throws with that ID's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;


public final class ActionRowBinding2 {
    private final View rootView;

    public final Button actionButton;
    public final TextView captionText;

    private ActionRowBinding2(
            View rootView,
            Button actionButton,
            TextView captionText
    ) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.captionText = captionText;
    }

    /**
     * parent is mandatory because the two-argument inflate attaches the row into it and bind then
     * searches the whole parent, not only the new row. A view with the same ID already inside
     * parent can therefore be matched instead of the new one.
     */
    public static ActionRowBinding2 inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The layout is inflated straight into the parent, which then serves as the bound root.
        inflater.inflate(app.resources.LayoutIds.actionRow, parent);
        return bind(parent);
    }

    public static ActionRowBinding2 bind(View rootView) {
        // id is reassigned before each lookup, so when a lookup returns null the throw still holds
        // the ID that failed.
        int id;

        id = app.resources.ViewIds.actionButton2;
        Button actionButton = ViewBindings.findChildViewById(rootView, id);
        if (actionButton != null) {
            id = app.resources.ViewIds.captionText;
            TextView captionText = ViewBindings.findChildViewById(rootView, id);
            if (captionText != null) {
                return new ActionRowBinding2(rootView, actionButton, captionText);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
