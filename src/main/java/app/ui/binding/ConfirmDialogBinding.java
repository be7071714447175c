/*
 * Gives typed access to the confirm dialog layout's icon, two texts and two buttons, whose root is
 * a ScrollView. inflate builds the view tree from the layout resource and passes its root to bind.
 * bind finds each required child by ID and throws on the first one missing, so an instance only
 * exists with every view present.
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

import app.resources.ViewIds;

public final class ConfirmDialogBinding {

    private final ScrollView rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView titleText;
    /**
     * tvTitle, btnPrimary, btnSecondary and tvMessage are set to the same view objects as the
     * annotated fields beside them, so either name reaches the same widget.
     */
    public final TextView tvTitle;

    @NonNull
    public final Button positiveButton;
    public final Button btnPrimary;

    @NonNull
    public final Button negativeButton;
    public final Button btnSecondary;

    @NonNull
    public final TextView messageText;
    public final TextView tvMessage;

    private ConfirmDialogBinding(@NonNull ScrollView rootView,
            @NonNull ImageView image,
            @NonNull TextView titleText,
            @NonNull Button positiveButton,
            @NonNull Button negativeButton,
            @NonNull TextView messageText) {
        this.rootView = rootView;
        this.image = image;
        this.titleText = titleText;
        this.tvTitle = titleText;
        this.positiveButton = positiveButton;
        this.btnPrimary = positiveButton;
        this.negativeButton = negativeButton;
        this.btnSecondary = negativeButton;
        this.messageText = messageText;
        this.tvMessage = messageText;
    }

    @NonNull
    public static ConfirmDialogBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in this order, and the first that returns null leaves its ID in id; the code
        // after the block turns that ID into a resource name for the exception message.
        missingId: {
            id = ViewIds.confirm_icon_image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) { break missingId; }

            id = ViewIds.confirm_primary_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) { break missingId; }

            id = ViewIds.confirm_first_button;
            Button positiveButton = ViewBindings.findChildViewById(rootView, id);
            if (positiveButton == null) { break missingId; }

            id = ViewIds.confirm_second_button;
            Button negativeButton = ViewBindings.findChildViewById(rootView, id);
            if (negativeButton == null) { break missingId; }

            id = ViewIds.confirm_secondary_text;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) { break missingId; }

            // The root is cast to ScrollView, so a layout with another root type throws
            // ClassCastException here.
            return new ConfirmDialogBinding((ScrollView) rootView, image, titleText,
                    positiveButton, negativeButton, messageText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ConfirmDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the layout's own root rather than the parent,
        // which is what bind needs. Attaching is then done by hand and needs a non-null parent
        // when attachToParent is true.
        View root = inflater.inflate(app.resources.LayoutIds.confirm_dialog, parent, false);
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
