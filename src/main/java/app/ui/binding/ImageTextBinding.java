/*
 * Binds a layout inflated into a caller's parent that holds two ImageViews and a TextView. inflate
 * attaches the layout to the given parent and passes that parent to bind. bind resolves the icon,
 * the description and the second image in that order and throws on the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

// Layout merged into a parent, with two images and a directPaymentMethodDescription
public final class ImageTextBinding {

    private final View root;

    public final ImageView directPaymentMethodIcon;

    public final TextView directPaymentMethodDescription;

    public final ImageView secondImage;

    private ImageTextBinding(View root, ImageView directPaymentMethodIcon, TextView directPaymentMethodDescription, ImageView secondImage) {
        this.root = root;
        this.directPaymentMethodIcon = directPaymentMethodIcon;
        this.directPaymentMethodDescription = directPaymentMethodDescription;
        this.secondImage = secondImage;
    }

    public static ImageTextBinding inflate(LayoutInflater inflater, ViewGroup root) {
        if (root == null) {
            throw new NullPointerException("parent");
        }
        // Because the parent is passed without an attach flag, the layout's children are added to
        // it and inflate returns the parent itself. That is why bind receives root rather than the
        // inflated result.
        inflater.inflate(LayoutIds.image_text, root);

        return bind(root);
    }

    public static ImageTextBinding bind(View rootView) {
        int id;

        missingId: {
            id = ViewIds.image_text_first_image;
            ImageView directPaymentMethodIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (directPaymentMethodIcon == null) break missingId;

            id = ViewIds.image_text_text;
            TextView directPaymentMethodDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (directPaymentMethodDescription == null) break missingId;

            id = ViewIds.image_text_second_image;
            ImageView secondImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (secondImage == null) break missingId;

            return new ImageTextBinding(rootView, directPaymentMethodIcon, directPaymentMethodDescription, secondImage);
        }
        // Only reached by a break; id then names the view whose lookup failed, for example
        // image_text_text when the description is absent.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
