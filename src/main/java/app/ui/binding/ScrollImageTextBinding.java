/*
 * Wraps a ScrollView-rooted layout that holds a back button, an image, a title text and a confirm
 * button, and returns the scroll view through getRoot. inflate creates the layout without
 * attaching it, optionally adds it to the parent, and hands the new root to bind. bind looks up
 * the four views in order, casts the root to ScrollView and builds the binding. If an id is not
 * found, it throws a NullPointerException that names the first such id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class ScrollImageTextBinding {
    private final ScrollView rootView;

    public final Button backButton;

    public final ImageView image;

    public final TextView titleText;

    public final Button confirmButton;

    private ScrollImageTextBinding(final ScrollView rootView, final Button backButton,
            final ImageView image, final TextView titleText, final Button confirmButton) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.image = image;
        this.titleText = titleText;
        this.confirmButton = confirmButton;
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ScrollImageTextBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(LayoutIds.scrollImageText, parent, false);
        if (attachToParent) {
            // parent is dereferenced here, so requesting attachment with a null parent throws
            // NullPointerException after the views are already inflated.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScrollImageTextBinding bind(@NonNull final View rootView) {
        // On the first missing view, break out with its id so the error can name it.
        int id;
        // Field names differ from the ids they come from: image uses ViewIds.headerImage,
        // titleText uses ViewIds.headerText and confirmButton uses ViewIds.acceptButton.
        missingId: {
            id = ViewIds.backButton;
            final Button backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = ViewIds.headerImage;
            final ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = ViewIds.headerText;
            final TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.acceptButton;
            final Button confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            // A root of another type passes every lookup yet throws ClassCastException at this
            // cast.
            return new ScrollImageTextBinding((ScrollView) rootView, backButton, image, titleText, confirmButton);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
