/*
 * Binds a title text, left and right buttons and a footer text from a layout whose root is a
 * ScrollView, which getRoot returns. inflate always inflates detached from parent, attaches the
 * root only when attachToParent is true, and then binds that root. bind searches for the four ids
 * in order and, once all resolve, casts the root to ScrollView. The first missing id ends the
 * search and is reported by its resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class ScrollTextButtonsBinding2 {
    private final ScrollView rootView;

    public final TextView titleText;

    public final Button leftButton;

    public final Button rightButton;

    public final TextView footerText;

    private ScrollTextButtonsBinding2(final ScrollView rootView, final TextView titleText,
            final Button leftButton, final Button rightButton, final TextView footerText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.footerText = footerText;
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ScrollTextButtonsBinding2 inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // With attachToParent false here, parent only supplies layout parameters, and inflate
        // returns the layout's root instead of parent.
        final View root = inflater.inflate(LayoutIds.scrollTextButtons, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScrollTextButtonsBinding2 bind(@NonNull final View rootView) {
        // On the first missing view, break out with its id so the error can name it.
        int id;
        missingId: {
            // titleText is looked up through ViewIds.headingText, the same id
            // LinearTextButtonBinding uses for its heading.
            id = ViewIds.headingText;
            final TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // Example: with the title present and leftButton missing, the break leaves id at
            // ViewIds.leftButton, and rightButton and footerText are not searched.
            id = ViewIds.leftButton;
            final Button leftButton = ViewBindings.findChildViewById(rootView, id);
            if (leftButton == null) {
                break missingId;
            }

            id = ViewIds.rightButton;
            final Button rightButton = ViewBindings.findChildViewById(rootView, id);
            if (rightButton == null) {
                break missingId;
            }

            id = ViewIds.footerText;
            final TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            return new ScrollTextButtonsBinding2((ScrollView) rootView, titleText, leftButton, rightButton, footerText);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
