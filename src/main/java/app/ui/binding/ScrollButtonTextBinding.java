/*
 * Gives typed access to a ScrollView-rooted layout holding one button and one text view. inflate
 * builds it from LayoutIds.scrollButtonText, and bind checks both ids, throwing for the first that
 * is missing.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class ScrollButtonTextBinding {
    public final Button button;

    public final TextView textView;

    private final ScrollView rootView;

    private ScrollButtonTextBinding(ScrollView rootView, Button button,
            TextView textView) {
        this.rootView = rootView;
        this.button = button;
        this.textView = textView;
    }

    /**
     * getRootView and getRoot return the same ScrollView.
     */
    public ScrollView getRootView() {
        return rootView;
    }

    public ScrollView getRoot() {
        return rootView;
    }

    public static ScrollButtonTextBinding bind(View rootView) {
        int id;
        // The button is tried first, so when both views are absent the message names
        // ViewIds.scrollButtonTextButton.
        missingId: {
            id = ViewIds.scrollButtonTextButton;
            Button button = (Button) ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = ViewIds.scrollButtonTextTextView;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // Requires rootView to be a ScrollView; any other root type throws ClassCastException
            // here.
            return new ScrollButtonTextBinding((ScrollView) rootView, button, textView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ScrollButtonTextBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, so addView below is the only attach. A null parent with
        // attachToParent true fails with NullPointerException.
        View root = inflater.inflate(LayoutIds.scrollButtonText, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }
}
