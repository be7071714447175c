/*
 * Wraps the label-row layout, a LinearLayout with one TextView, in a typed binding. inflate builds
 * it from LayoutIds.labelRow and passes the root to bind, which throws if the label is absent.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class LabelRowBinding {
    public final TextView labelText;

    private final LinearLayout rootView;

    private LabelRowBinding(LinearLayout rootView, TextView labelText) {
        this.rootView = rootView;
        this.labelText = labelText;
    }

    public LinearLayout getRootView() {
        return rootView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static LabelRowBinding bind(View rootView) {
        int id;
        // id is set before the lookup so the thrown message can name the missing label.
        missingId: {
            id = ViewIds.labelRowLabelText;
            TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            return new LabelRowBinding((LinearLayout) rootView, labelText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static LabelRowBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The root is created without attaching. When attachToParent is true it is added
        // afterward, and parent must not be null then.
        View root = inflater.inflate(LayoutIds.labelRow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }
}
