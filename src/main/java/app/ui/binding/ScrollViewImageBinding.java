/*
 * Gives typed fields for two buttons, an image, and title and subtitle texts inside a
 * ScrollView-rooted layout, and exposes the scroll view through getRoot. inflate inflates without
 * attaching, adds the result to parent when attachToParent is true, and binds the inflated root.
 * bind resolves the five ids in field order. The first id that yields no view stops the search and
 * becomes the error message; on success bind casts the root to ScrollView and returns the binding.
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

public final class ScrollViewImageBinding {
    private final ScrollView rootView;

    public final Button firstButton;

    public final ImageView image;

    public final TextView titleText;

    public final TextView subtitleText;

    public final Button secondButton;

    /**
     * Private, and bind is the only caller, so each argument has already been checked for null.
     */
    private ScrollViewImageBinding(final ScrollView rootView, final Button firstButton,
            final ImageView image, final TextView titleText, final TextView subtitleText,
            final Button secondButton) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.image = image;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.secondButton = secondButton;
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ScrollViewImageBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(LayoutIds.scrollViewImage, parent, false);
        // With attachToParent true and a null parent, addView throws NullPointerException after
        // inflation.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScrollViewImageBinding bind(@NonNull final View rootView) {
        // On the first missing view, break out with its id so the error can name it.
        int id;
        // If firstButton and image resolve but titleText does not, id is ViewIds.titleText at the
        // break, and subtitleText and secondButton are left unsearched.
        missingId: {
            id = ViewIds.firstButton;
            final Button firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = ViewIds.image;
            final ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = ViewIds.titleText;
            final TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.subtitleText;
            final TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ViewIds.secondButton;
            final Button secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            // titleText and subtitleText are both TextViews, and the two Buttons share a type too,
            // so swapping same-typed arguments here would still compile.
            return new ScrollViewImageBinding((ScrollView) rootView, firstButton, image, titleText, subtitleText, secondButton);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
