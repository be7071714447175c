package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.resources.ViewIds;

// Represents a relative layout with two images and a caption text
public final class RelativeImageBinding {

    /**
     * Cast from the bound view, so the root must be a RelativeLayout.
     */
    private final RelativeLayout root;

    public final ImageView firstImage;

    public final ImageView secondImage;

    public final TextView captionText;

    // The same views under the names the zone and favorite forms read.
    public final TextView title;

    public final ImageView closeButton;

    public final ImageView addButton;

    private RelativeImageBinding(
            RelativeLayout root,
            ImageView firstImage,
            ImageView secondImage,
            TextView captionText) {
        this.root = root;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.captionText = captionText;
        this.title = captionText;
        this.closeButton = firstImage;
        this.addButton = firstImage;
    }

    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Binds without inflating. All three children are required and the first absent one ends the
     * lookup.
     */
    public static RelativeImageBinding bind(View rootView) {
        int id;

        missingId: {
            id = ViewIds.relative_first_image;
            ImageView firstImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (firstImage == null) break missingId;

            id = ViewIds.relative_second_image;
            ImageView secondImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (secondImage == null) break missingId;

            id = ViewIds.relative_caption_text;
            TextView captionText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) break missingId;

            return new RelativeImageBinding(
                    (RelativeLayout) rootView,
                    firstImage,
                    secondImage,
                    captionText
            );
        }
        // id still holds the ID whose lookup returned null.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
