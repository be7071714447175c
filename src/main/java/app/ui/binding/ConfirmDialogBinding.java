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

import app.resources.ViewIds;

/**
 * Typed references to the five required views of the confirm_dialog layout, whose root is a
 * ScrollView.
 */
public final class ConfirmDialogBinding {

    private final ScrollView rootView;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView primaryText;

    @NonNull
    public final Button firstButton;

    @NonNull
    public final Button secondButton;

    @NonNull
    public final TextView secondaryText;

    private ConfirmDialogBinding(@NonNull ScrollView rootView,
            @NonNull ImageView iconImage,
            @NonNull TextView primaryText,
            @NonNull Button firstButton,
            @NonNull Button secondButton,
            @NonNull TextView secondaryText) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.primaryText = primaryText;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.secondaryText = secondaryText;
    }

    @NonNull
    public static ConfirmDialogBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block to one shared throw below. id still holds
        // the ID that failed, so the message names the first missing view in lookup order. The
        // block is left normally only through the return.
        missingId: {
            id = ViewIds.confirm_icon_image;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) { break missingId; }

            id = ViewIds.confirm_primary_text;
            TextView primaryText = ViewBindings.findChildViewById(rootView, id);
            if (primaryText == null) { break missingId; }

            id = ViewIds.confirm_first_button;
            Button firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) { break missingId; }

            id = ViewIds.confirm_second_button;
            Button secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) { break missingId; }

            id = ViewIds.confirm_secondary_text;
            TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
            if (secondaryText == null) { break missingId; }

            // The root is cast only after all five lookups succeed. A root of another type then
            // fails with ClassCastException, and a missing view is always reported first.
            return new ConfirmDialogBinding((ScrollView) rootView, iconImage, primaryText,
                    firstButton, secondButton, secondaryText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ConfirmDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(app.resources.LayoutIds.confirm_dialog, parent, false);
        // parent may be null only when attachToParent is false. Adding by hand keeps root, not
        // parent, as the view passed to bind.
        if (attachToParent) {
            parent.addView(root);
        }
        return ConfirmDialogBinding.bind(root);
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }
}
