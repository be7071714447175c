/*
 * Binds a layout whose views are placed directly into a caller's parent: a ConstraintLayout, three
 * ImageViews and two TextViews. inflate adds the layout to the given parent and delegates to bind
 * with that same parent, so the holder's root is the parent itself. bind performs six lookups in
 * order, leaves the labeled block early on the first miss and turns that miss into an exception
 * naming the resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

// Layout merged into a parent, with a constraint layout, three images and two texts
public final class ConstraintImagesBinding {

    private final View root;

    public final ConstraintLayout constraintLayout;

    public final ImageView firstImage;

    public final ImageView secondImage;

    public final TextView firstText;

    public final ImageView thirdImage;

    public final TextView secondText;

    private ConstraintImagesBinding(
            View root,
            ConstraintLayout constraintLayout,
            ImageView firstImage,
            ImageView secondImage,
            TextView firstText,
            ImageView thirdImage,
            TextView secondText) {
        this.root = root;
        this.constraintLayout = constraintLayout;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.firstText = firstText;
        this.thirdImage = thirdImage;
        this.secondText = secondText;
    }

    /**
     * A null parent is rejected before inflating, because the layout's views are attached straight
     * to it rather than returned as a standalone tree.
     */
    public static ConstraintImagesBinding inflate(LayoutInflater inflater, ViewGroup root) {
        if (root == null) {
            throw new NullPointerException("parent");
        }

        inflater.inflate(LayoutIds.constraint_images, root);
        return bind(root);
    }

    /**
     * id always holds the ID of the most recent lookup, so reaching the code after the block means
     * that lookup returned null. With images_first_text absent, the message is built from that ID,
     * and images_third_image and images_second_text are never searched.
     */
    public static ConstraintImagesBinding bind(View rootView) {
        int id;

        missingId: {
            id = ViewIds.images_constraint_layout;
            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) break missingId;

            id = ViewIds.images_first_image;
            ImageView firstImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (firstImage == null) break missingId;

            id = ViewIds.images_second_image;
            ImageView secondImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (secondImage == null) break missingId;

            id = ViewIds.images_first_text;
            TextView firstText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) break missingId;

            id = ViewIds.images_third_image;
            ImageView thirdImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (thirdImage == null) break missingId;

            id = ViewIds.images_second_text;
            TextView secondText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) break missingId;

            return new ConstraintImagesBinding(
                    rootView,
                    constraintLayout,
                    firstImage,
                    secondImage,
                    firstText,
                    thirdImage,
                    secondText
            );
        }
        // getResourceName turns the numeric ID into its package:type/name form for the message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
