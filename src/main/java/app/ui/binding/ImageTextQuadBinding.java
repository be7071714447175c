/*
 * Exposes a left and a right image, each paired with a text label, from a layout whose views are
 * inflated into a supplied parent. inflate checks the parent for null, attaches the layout to it
 * and binds against the parent itself. bind resolves the four views one after another and builds
 * the binding only when none is missing; otherwise it throws with the failing id's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class ImageTextQuadBinding {
    private final View rootView;

    public final ImageView leftImage;

    public final TextView leftLabel;

    public final ImageView rightImage;

    public final TextView rightLabel;

    private ImageTextQuadBinding(final View rootView, final ImageView leftImage,
            final TextView leftLabel, final ImageView rightImage, final TextView rightLabel) {
        this.rootView = rootView;
        this.leftImage = leftImage;
        this.leftLabel = leftLabel;
        this.rightImage = rightImage;
        this.rightLabel = rightLabel;
    }

    @NonNull
    public static ImageTextQuadBinding inflate(@NonNull final LayoutInflater inflater,
            @NonNull final ViewGroup parent) {
        // Failing here, before inflate, keeps a null parent from reaching the inflater and reports
        // it with the message "parent".
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(LayoutIds.imageTextQuad, parent);
        return bind(parent);
    }

    @NonNull
    public static ImageTextQuadBinding bind(@NonNull final View rootView) {
        // On the first missing view, break out with its id so the error can name it.
        int id;
        // When any lookup returns null, id still holds that lookup's id at the break, and the
        // lookups after it are not attempted.
        missingId: {
            id = ViewIds.secondImage;
            final ImageView leftImage = ViewBindings.findChildViewById(rootView, id);
            if (leftImage == null) {
                break missingId;
            }

            id = ViewIds.leftLabel;
            final TextView leftLabel = ViewBindings.findChildViewById(rootView, id);
            if (leftLabel == null) {
                break missingId;
            }

            id = ViewIds.rightImage;
            final ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
            if (rightImage == null) {
                break missingId;
            }

            id = ViewIds.secondLabel;
            final TextView rightLabel = ViewBindings.findChildViewById(rootView, id);
            if (rightLabel == null) {
                break missingId;
            }

            return new ImageTextQuadBinding(rootView, leftImage, leftLabel, rightImage, rightLabel);
        }
        // getResourceName yields a "package:type/entry" string, so the message identifies the
        // missing view by its resource name rather than its number.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
