/*
 * Binds a scroll-view layout that holds an image and a fragment container. inflate builds it from
 * LayoutIds.imageFragment, and bind finds both children, throwing a NullPointerException that
 * names the first id it cannot resolve. The root is cast to ScrollView only after both children
 * are found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class ImageFragmentBinding {
    private final ScrollView root;

    public final ImageView imageView;

    public final FragmentContainerView fragmentContainer;

    private ImageFragmentBinding(ScrollView root, ImageView imageView,
            FragmentContainerView fragmentContainer) {
        this.root = root;
        this.imageView = imageView;
        this.fragmentContainer = fragmentContainer;
    }

    public ScrollView getRoot() {
        return root;
    }

    public static ImageFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                               boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.imageFragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ImageFragmentBinding bind(View rootView) {
        int id;
        missingId: {
            // The image is looked up by ViewIds.imageFragmentImage. The container uses
            // ViewIds.fragmentContainer, the same id FormStepBinding searches for.
            id = ViewIds.imageFragmentImage;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = ViewIds.fragmentContainer;
            FragmentContainerView fragmentContainer = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            return new ImageFragmentBinding((ScrollView) rootView, imageView, fragmentContainer);
        }
        // Example: if the image is present but no view has ViewIds.fragmentContainer, id is left
        // at that value and its resource name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
