/*
 * Binds a scrolling layout that combines an included RelativeImageBinding header with a content
 * block of texts, buttons and an image. inflate builds the tree from LayoutIds.e0, attaches it if
 * asked, and passes the root to bind. bind first resolves the include under ViewIds.B1 and lets
 * RelativeImageBinding bind its children, then checks six direct children in order. The first
 * missing view ends the chain with a NullPointerException naming its resource.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class IncludedHeaderBinding {
    private final ScrollView root;
    public final ConstraintLayout contentLayout;
    /**
     * Nested binding for the include under ViewIds.B1. Its own missing children raise
     * RelativeImageBinding's error before any of this class's other lookups run.
     */
    public final RelativeImageBinding header;
    public final ImageView iconImage;
    public final Button primaryButton;
    public final Button secondaryButton;
    public final TextView bodyText;
    public final TextView subtitleText;

    /**
     * Parameters follow bind's lookup order, which differs from the field declaration order.
     */
    private IncludedHeaderBinding(
        ScrollView root,
        RelativeImageBinding header,
        TextView subtitleText,
        Button primaryButton,
        ConstraintLayout contentLayout,
        ImageView iconImage,
        Button secondaryButton,
        TextView bodyText
    ) {
        this.root = root;
        this.header = header;
        this.subtitleText = subtitleText;
        this.primaryButton = primaryButton;
        this.contentLayout = contentLayout;
        this.iconImage = iconImage;
        this.secondaryButton = secondaryButton;
        this.bodyText = bodyText;
    }

    public static IncludedHeaderBinding bind(View view) {
        int id = ViewIds.B1;
        // The include is fetched as a plain View so the nested binding can treat it as the root of
        // the included layout.
        View includedView = ViewBindings.findChildViewById(view, id);
        if (includedView != null) {
            // Runs before the remaining lookups, so an incomplete header fails binding even when
            // every direct child exists.
            RelativeImageBinding header = RelativeImageBinding.bind(includedView);
            id = ViewIds.g8;
            // id is reassigned before each lookup, so on failure it names the view that was not
            // found.
            TextView subtitleText = (TextView)ViewBindings.findChildViewById(view, id);
            if (subtitleText != null) {
                id = ViewIds.h8;
                Button primaryButton = (Button)ViewBindings.findChildViewById(view, id);
                if (primaryButton != null) {
                    id = ViewIds.j8;
                    ConstraintLayout contentLayout = (ConstraintLayout)ViewBindings.findChildViewById(view, id);
                    if (contentLayout != null) {
                        id = ViewIds.k8;
                        ImageView iconImage = (ImageView)ViewBindings.findChildViewById(view, id);
                        if (iconImage != null) {
                            id = ViewIds.l8;
                            Button secondaryButton = (Button)ViewBindings.findChildViewById(view, id);
                            if (secondaryButton != null) {
                                id = ViewIds.p8;
                                TextView bodyText = (TextView)ViewBindings.findChildViewById(view, id);
                                if (bodyText != null) {
                                    // The root is cast to ScrollView only after the include and
                                    // all six children are found.
                                    return new IncludedHeaderBinding(
                                        (ScrollView)view,
                                        header,
                                        subtitleText,
                                        primaryButton,
                                        contentLayout,
                                        iconImage,
                                        secondaryButton,
                                        bodyText
                                    );
                                }
                            }
                        }
                    }
                }
            }
        }

        // Example: if the header binds and ViewIds.g8 is present but ViewIds.h8 is not, the
        // message names ViewIds.h8.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Inflates with attachToRoot false so the parent supplies layout parameters only, then
     * attaches explicitly. parent may be null only when attachToParent is false.
     */
    public static IncludedHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(LayoutIds.e0, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    public ScrollView getRoot() {
        return this.root;
    }
}
