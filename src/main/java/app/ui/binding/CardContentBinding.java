/*
 * Binds a ConstraintLayout card that must contain an image child and a text child, checked in that
 * order. It throws a NullPointerException naming the first id not found. There is no inflate
 * method, so callers must pass an already inflated view whose root is a ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.resources.ViewIds;

public final class CardContentBinding {
    private final ConstraintLayout root;
    public final ImageView imageView;
    public final TextView textView;
    /**
     * Same TextView as textView; the constructor fills both fields from one argument.
     */
    public final TextView listItemCardPrimaryText;
    public final ConstraintLayout contentLayout;
    /**
     * Same object as contentLayout and as the private root, because bind passes the single cast
     * root view for all three.
     */
    public final ConstraintLayout listItemCardContainer;

    private CardContentBinding(ConstraintLayout root, ImageView imageView, TextView textView,
                               ConstraintLayout contentLayout) {
        this.root = root;
        this.imageView = imageView;
        this.textView = textView;
        this.listItemCardPrimaryText = textView;
        this.contentLayout = contentLayout;
        this.listItemCardContainer = contentLayout;
    }

    public static CardContentBinding bind(View view) {
        int resourceId = ViewIds.card_content_image;
        ImageView imageView = ViewBindings.findChildViewById(view, resourceId);
        if (imageView != null) {
            resourceId = ViewIds.card_content_text;
            TextView textView = ViewBindings.findChildViewById(view, resourceId);
            if (textView != null) {
                // The cast runs only after both children are found, so a root of another type
                // fails with ClassCastException instead of the missing-view message.
                ConstraintLayout contentLayout = (ConstraintLayout) view;
                return new CardContentBinding(contentLayout, imageView, textView, contentLayout);
            }
        }

        String missingId = view.getResources().getResourceName(resourceId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
