/*
 * Binds a ScrollView-rooted details layout holding three text views, an action button and a
 * TableLayout. bind resolves them in declaration order and throws with the first missing id.
 * inflate builds the tree from LayoutIds.detailsTable and binds it. Unlike the other bindings in
 * this package, the root is exposed only through getRootView.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class DetailsTableBinding {
    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView valueText;

    public final Button actionButton;

    /**
     * Found by the view id ViewIds.detailsTable, which is separate from the layout id
     * LayoutIds.detailsTable used by inflate.
     */
    public final TableLayout detailsTable;

    private final ScrollView rootView;

    private DetailsTableBinding(ScrollView rootView, TextView titleText,
            TextView subtitleText, TextView valueText,
            Button actionButton, TableLayout detailsTable) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.actionButton = actionButton;
        this.detailsTable = detailsTable;
    }

    public ScrollView getRootView() {
        return rootView;
    }

    public static DetailsTableBinding bind(View rootView) {
        int id;
        // A missing child skips straight to the throw below. id is reassigned before each lookup,
        // so the message reports the right one.
        missingId: {
            id = ViewIds.detailsTableTitleText;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.detailsTableSubtitleText;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ViewIds.detailsTableValueText;
            TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = ViewIds.detailsTableActionButton;
            Button actionButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = ViewIds.detailsTable;
            TableLayout detailsTable = (TableLayout) ViewBindings.findChildViewById(rootView, id);
            if (detailsTable == null) {
                break missingId;
            }

            // rootView must itself be a ScrollView, or this cast throws ClassCastException after
            // all five children were found.
            return new DetailsTableBinding((ScrollView) rootView, titleText, subtitleText, valueText,
                    actionButton, detailsTable);
        }
        // Example: if actionButton is absent, id equals ViewIds.detailsTableActionButton here, and
        // the table is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static DetailsTableBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only; the root joins it solely through addView when
        // attachToParent is true.
        View root = inflater.inflate(LayoutIds.detailsTable, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }
}
