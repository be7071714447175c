/*
 * Exposes the bottom-bar layout's label text, value text and icon as typed fields. bind looks each
 * child up by resource ID in a fixed order and builds the holder only when all three exist.
 * Otherwise it throws, naming the first missing ID, and getRoot returns the root view that was
 * passed in.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.resources.ViewIds;

public final class BottomBarBinding {

    private final ConstraintLayout rootView;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final ImageView iconImage;

    private BottomBarBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView labelText,
            @NonNull TextView valueText,
            @NonNull ImageView iconImage) {
        this.rootView = rootView;
        this.labelText = labelText;
        this.valueText = valueText;
        this.iconImage = iconImage;
    }

    @NonNull
    public static BottomBarBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this block with id still holding the ID just tried, so
        // only that ID is reported; a found label but absent value text reports the value text ID.
        missingId: {
            id = ViewIds.bottom_bar_label_text;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) { break missingId; }

            id = ViewIds.bottom_bar_value_text;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) { break missingId; }

            id = ViewIds.bottom_bar_icon_image;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) { break missingId; }

            // The cast requires the root itself to be a ConstraintLayout; any other root type
            // fails here with ClassCastException.
            return new BottomBarBinding((ConstraintLayout) rootView, labelText, valueText,
                    iconImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
