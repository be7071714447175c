/*
 * Collects two image views and a ConstraintLayout Flow helper from a layout whose views are
 * inflated straight into a given parent. inflate rejects a null parent, attaches the layout's
 * views to it and passes the same parent to bind. bind looks up the three ids in a fixed order and
 * builds the binding only when every one resolves.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class FlowImagesBinding {
    private final View rootView;

    public final ImageView firstImage;

    public final ImageView secondImage;

    public final Flow imageFlow;

    private FlowImagesBinding(final View rootView, final ImageView firstImage,
            final ImageView secondImage, final Flow imageFlow) {
        this.rootView = rootView;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.imageFlow = imageFlow;
    }

    @NonNull
    public static FlowImagesBinding inflate(@NonNull final LayoutInflater inflater,
            @NonNull final ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(LayoutIds.flowImages, parent);
        return bind(parent);
    }

    @NonNull
    public static FlowImagesBinding bind(@NonNull final View rootView) {
        // On the first missing view, break out with its id so the error can name it.
        int id;
        // Lookups run in field order: first image, second image, then the Flow. If the second
        // image is absent, id still holds ViewIds.flowSecondImage at the break, and the Flow is
        // never searched.
        missingId: {
            id = ViewIds.flowFirstImage;
            final ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
            if (firstImage == null) {
                break missingId;
            }

            id = ViewIds.flowSecondImage;
            final ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
            if (secondImage == null) {
                break missingId;
            }

            id = ViewIds.imageFlow;
            final Flow imageFlow = ViewBindings.findChildViewById(rootView, id);
            if (imageFlow == null) {
                break missingId;
            }

            return new FlowImagesBinding(rootView, firstImage, secondImage, imageFlow);
        }
        // Reached only through a break, because the success path returns inside the block.
        // getResourceName turns the numeric id into its resource name for the message.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
