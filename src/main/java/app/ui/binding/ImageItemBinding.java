/*
 * Binds an item made of an image and a content view, and binds that content view as a
 * HeaderBinding. This gives a three-level chain of ImageItemBinding, HeaderBinding and
 * SummaryRowBinding, where a missing id at any level throws. Unlike the screen bindings, inflate
 * requires a parent, inflates straight into it and then binds the parent itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class ImageItemBinding {
    /**
     * Kept as the plain View passed to bind, with no cast and no getter.
     */
    private final View root;
    public final ImageView imageView;
    /**
     * Built by HeaderBinding.bind from the child found under image_item_content.
     */
    public final HeaderBinding contentBinding;

    private ImageItemBinding(View root, ImageView imageView, HeaderBinding contentBinding) {
        this.root = root;
        this.imageView = imageView;
        this.contentBinding = contentBinding;
    }

    public static ImageItemBinding bind(View view) {
        int resourceId = ViewIds.image_item_image;
        ImageView imageView = ViewBindings.findChildViewById(view, resourceId);
        if (imageView != null) {
            resourceId = ViewIds.image_item_content;
            View contentView = ViewBindings.findChildViewById(view, resourceId);
            if (contentView != null) {
                HeaderBinding contentBinding = HeaderBinding.bind(contentView);
                return new ImageItemBinding(view, imageView, contentBinding);
            }
        }

        String missingId = view.getResources().getResourceName(resourceId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Rejects a null parent up front, because the layout is inflated into the parent and the
     * parent is then what bind searches.
     */
    public static ImageItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }

        int layoutResourceId = LayoutIds.image_item;
        // With a non-null root this two-argument inflate attaches the inflated views to parent.
        // That is why bind is given parent, and why the returned holder's root is the parent
        // rather than the inflated view.
        inflater.inflate(layoutResourceId, parent);
        return bind(parent);
    }
}
