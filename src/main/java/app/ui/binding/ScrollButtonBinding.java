/*
 * Binds a scroll-view layout with a button and a linear layout. inflate builds it from
 * LayoutIds.scrollButton, and bind finds the two children, throwing a NullPointerException that
 * names the first absent id. The root is cast to ScrollView only after both lookups succeed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class ScrollButtonBinding {
    private final ScrollView root;

    public final Button button;

    public final LinearLayout layout;

    private ScrollButtonBinding(ScrollView root, Button button, LinearLayout layout) {
        this.root = root;
        this.button = button;
        this.layout = layout;
    }

    public ScrollView getRoot() {
        return root;
    }

    public static ScrollButtonBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                              boolean attachToParent) {
        // Inflated without attaching, so the returned view is the layout root. When attachToParent
        // is true, parent must be non-null for addView.
        View root = inflater.inflate(LayoutIds.scrollButton, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ScrollButtonBinding bind(View rootView) {
        int id;
        missingId: {
            // Uses ViewIds.scrollButton and ViewIds.scrollLayout, not the nestedButton and
            // nestedLayout ids that NestedScrollBinding looks up.
            id = ViewIds.scrollButton;
            Button button = (Button) ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = ViewIds.scrollLayout;
            LinearLayout layout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layout == null) {
                break missingId;
            }

            return new ScrollButtonBinding((ScrollView) rootView, button, layout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
