/*
 * Gives typed access to two image views, each with its own text label, from a layout inflated
 * directly into a parent view group. inflate requires a non-null parent, adds the layout's views
 * to it and then runs bind on that parent. bind looks up image, label, image, label in that order
 * and throws on the first id it cannot resolve.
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

public final class ImagePairBinding {
    private final View rootView;

    public final ImageView firstImage;

    public final TextView firstLabel;

    public final ImageView secondImage;

    public final TextView secondLabel;

    private ImagePairBinding(final View rootView, final ImageView firstImage,
            final TextView firstLabel, final ImageView secondImage, final TextView secondLabel) {
        this.rootView = rootView;
        this.firstImage = firstImage;
        this.firstLabel = firstLabel;
        this.secondImage = secondImage;
        this.secondLabel = secondLabel;
    }

    @NonNull
    public static ImagePairBinding inflate(@NonNull final LayoutInflater inflater,
            @NonNull final ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(LayoutIds.imagePair, parent);
        return bind(parent);
    }

    @NonNull
    public static ImagePairBinding bind(@NonNull final View rootView) {
        // On the first missing view, break out with its id so the error can name it.
        int id;
        // Example: if firstImage and firstLabel resolve but secondImage does not, id equals
        // ViewIds.secondImage when the break runs. secondLabel is then never searched, and the
        // error names secondImage's resource.
        missingId: {
            id = ViewIds.firstImage;
            final ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
            if (firstImage == null) {
                break missingId;
            }

            id = ViewIds.firstLabel;
            final TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
            if (firstLabel == null) {
                break missingId;
            }

            id = ViewIds.secondImage;
            final ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
            if (secondImage == null) {
                break missingId;
            }

            id = ViewIds.secondLabel;
            final TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
            if (secondLabel == null) {
                break missingId;
            }

            // Reached only when all four lookups returned non-null views. Both labels are
            // TextViews and both images are ImageViews, so the argument order alone decides which
            // label pairs with which image.
            return new ImagePairBinding(rootView, firstImage, firstLabel, secondImage, secondLabel);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
