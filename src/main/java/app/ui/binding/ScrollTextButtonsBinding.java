/*
 * Binds a screen rooted at a ScrollView with two TextViews and two Buttons, some of them reachable
 * under more than one field name. inflate creates the tree detached, adds it to the container on
 * request and binds the new root. bind finds four views with the shared first_text, first_button,
 * second_button and second_text IDs, and the constructor copies them into seven fields.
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

// Scrollable screen with two texts and two buttons
public final class ScrollTextButtonsBinding {

    private final ScrollView root;

    public final TextView firstText;

    public final TextView titleText;

    public final Button firstButton;

    public final Button leftButton;

    public final Button secondButton;

    public final Button rightButton;

    public final TextView secondText;

    /**
     * titleText is the same TextView as firstText, leftButton the same Button as firstButton and
     * rightButton the same as secondButton; secondText has no alias. Changes made through one name
     * are visible through its alias.
     */
    private ScrollTextButtonsBinding(
            ScrollView root,
            TextView firstText,
            Button firstButton,
            Button secondButton,
            TextView secondText) {
        this.root = root;
        this.firstText = firstText;
        this.titleText = firstText;
        this.firstButton = firstButton;
        this.leftButton = firstButton;
        this.secondButton = secondButton;
        this.rightButton = secondButton;
        this.secondText = secondText;
    }

    public ScrollView getRoot() {
        return root;
    }

    /**
     * container must be non-null when attachToParent is true, because addView is then called on
     * it.
     */
    public static ScrollTextButtonsBinding inflate(LayoutInflater inflater, ViewGroup container, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.scroll_text_buttons, container, false);
        if (attachToParent) {
            container.addView(root);
        }
        return bind(root);
    }

    public static ScrollTextButtonsBinding bind(View rootView) {
        int id;

        missingId: {
            // The first missing view of the four stops the search, so a missing first_text is
            // reported even if the buttons are also absent.
            id = ViewIds.first_text;
            TextView firstText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) break missingId;

            id = ViewIds.first_button;
            Button firstButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) break missingId;

            id = ViewIds.second_button;
            Button secondButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) break missingId;

            id = ViewIds.second_text;
            TextView secondText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) break missingId;

            return new ScrollTextButtonsBinding(
                    (ScrollView) rootView,
                    firstText,
                    firstButton,
                    secondButton,
                    secondText);
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
