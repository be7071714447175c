package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

// Layout merged into a parent, with two images and a text
public final class ImageTextBinding {

    /**
     * The merge parent passed in, not a view owned by this layout.
     */
    private final View root;

    public final ImageView firstImage;

    public final TextView text;

    public final ImageView secondImage;

    private ImageTextBinding(View root, ImageView firstImage, TextView text, ImageView secondImage) {
        this.root = root;
        this.firstImage = firstImage;
        this.text = text;
        this.secondImage = secondImage;
    }

    /**
     * Merged layouts need a parent to inflate into, so null is rejected first.
     */
    public static ImageTextBinding inflate(LayoutInflater inflater, ViewGroup root) {
        if (root == null) {
            throw new NullPointerException("parent");
        }
        // Attaches the merged views to root, and binding below searches that parent.
        inflater.inflate(LayoutIds.image_text, root);

        return bind(root);
    }

    /**
     * The root view is stored as passed, with no cast. All three children are required.
     */
    public static ImageTextBinding bind(View rootView) {
        int id;

        missingId: {
            id = ViewIds.image_text_first_image;
            ImageView firstImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (firstImage == null) break missingId;

            id = ViewIds.image_text_text;
            TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (text == null) break missingId;

            id = ViewIds.image_text_second_image;
            ImageView secondImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (secondImage == null) break missingId;

            return new ImageTextBinding(rootView, firstImage, text, secondImage);
        }
        // id names the first child that was not found.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
