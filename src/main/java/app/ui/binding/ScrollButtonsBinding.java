/*
 * Binds a screen whose root is a ScrollView holding two Buttons and two TextViews. inflate creates
 * the tree detached from the container, adds it only when attachToParent is true and passes the
 * new root to bind. bind finds the four views beneath it and returns them as final fields. The
 * texts use the shared first_text and second_text IDs, while the buttons have IDs of their own.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

// Represents a scrollable screen with two buttons and two texts
public final class ScrollButtonsBinding {

    private final ScrollView root;

    public final Button firstButton;

    public final TextView firstText;

    public final TextView secondText;

    public final Button secondButton;

    private ScrollButtonsBinding(
            ScrollView root,
            Button firstButton,
            TextView firstText,
            TextView secondText,
            Button secondButton) {
        this.root = root;
        this.firstButton = firstButton;
        this.firstText = firstText;
        this.secondText = secondText;
        this.secondButton = secondButton;
    }

    public ScrollView getRoot() {
        return root;
    }

    /**
     * container may be null only when attachToParent is false; otherwise addView is called on
     * null.
     */
    public static ScrollButtonsBinding inflate(LayoutInflater inflater, ViewGroup container, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.scroll_buttons, container, false);
        if (attachToParent) {
            container.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run button, text, text, button, and the first null result leaves the block with id
     * still set to it. For example, a missing second_text is reported while scroll_second_button
     * goes unchecked.
     */
    public static ScrollButtonsBinding bind(View rootView) {
        int id;

        missingId: {
            id = ViewIds.scroll_first_button;
            Button firstButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) break missingId;

            id = ViewIds.first_text;
            TextView firstText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) break missingId;

            id = ViewIds.second_text;
            TextView secondText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) break missingId;

            id = ViewIds.scroll_second_button;
            Button secondButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) break missingId;

            return new ScrollButtonsBinding(
                    (ScrollView) rootView,
                    firstButton,
                    firstText,
                    secondText,
                    secondButton
            );
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
