/*
 * Binds a scroll-view layout that holds one image and two buttons. inflate creates it from
 * LayoutIds.imageButtonScroll, and bind resolves the three children in order, throwing a
 * NullPointerException that names the first id not found. Callers must pass both a parent and an
 * attach flag; parent may be null only when attachToParent is false.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class ImageButtonScrollBinding {
    private final ScrollView root;

    public final ImageView imageView;

    public final Button firstButton;

    public final Button secondButton;

    private ImageButtonScrollBinding(ScrollView root, ImageView imageView, Button firstButton,
            Button secondButton) {
        this.root = root;
        this.imageView = imageView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    public ScrollView getRoot() {
        return root;
    }

    public static ImageButtonScrollBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                   boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.imageButtonScroll, parent, false);
        // Attaching happens after inflation, so inflate returns the layout root, not parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ImageButtonScrollBinding bind(View rootView) {
        int id;
        missingId: {
            id = ViewIds.imageView;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            // Reached only when imageView was found. The order decides which id is reported when
            // several views are missing: the earliest one in this sequence.
            id = ViewIds.firstButton;
            Button firstButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = ViewIds.secondButton;
            Button secondButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            // The root cast comes last, so a root that is not a ScrollView throws a
            // ClassCastException only after all three children were found.
            return new ImageButtonScrollBinding((ScrollView) rootView, imageView, firstButton,
                    secondButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
