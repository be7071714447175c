/*
 * Provides typed access to a layout with two buttons, four images, two texts and a
 * ConstraintLayout, rooted in a LinearLayout. inflate builds the tree from LayoutIds.f0, attaches
 * it if asked and calls bind. bind resolves the nine children in a fixed order from ViewIds.s8 to
 * ViewIds.A8 and constructs the binding only when none is missing. The first absent view stops the
 * chain with a NullPointerException naming that view's resource.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class ImageGridBinding {
    /**
     * The view given to bind, cast to LinearLayout, so the layout's top element must be a
     * LinearLayout or a subclass of it.
     */
    private final LinearLayout root;
    public final Button firstButton;
    public final Button secondButton;
    /**
     * Bound from ViewIds.t8, the second lookup. A missing container is reported before any of the
     * images.
     */
    public final ConstraintLayout container;
    /**
     * The four images come from consecutive lookups, ViewIds.u8 through ViewIds.x8, and take their
     * order in the names from that sequence.
     */
    public final ImageView firstImage;
    public final ImageView secondImage;
    public final ImageView thirdImage;
    public final ImageView fourthImage;
    public final TextView firstText;
    public final TextView secondText;

    /**
     * Parameters follow bind's lookup order, so secondButton sits after firstText here even though
     * it is declared second among the fields.
     */
    private ImageGridBinding(
        LinearLayout root,
        Button firstButton,
        ConstraintLayout container,
        ImageView firstImage,
        ImageView secondImage,
        ImageView thirdImage,
        ImageView fourthImage,
        TextView firstText,
        Button secondButton,
        TextView secondText
    ) {
        this.root = root;
        this.firstButton = firstButton;
        this.container = container;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.fourthImage = fourthImage;
        this.firstText = firstText;
        this.secondButton = secondButton;
        this.secondText = secondText;
    }

    /**
     * Each lookup is nested in the previous null check, and id is updated before each one, so a
     * failure leaves id naming the first missing view. findChildViewById searches beneath view,
     * not view itself.
     */
    public static ImageGridBinding bind(View view) {
        int id = ViewIds.s8;
        Button firstButton = (Button)ViewBindings.findChildViewById(view, id);
        if (firstButton != null) {
            id = ViewIds.t8;
            // The casts assume these exact widget types; a view of another type under an id throws
            // ClassCastException rather than the missing-view error.
            ConstraintLayout container = (ConstraintLayout)ViewBindings.findChildViewById(view, id);
            if (container != null) {
                id = ViewIds.u8;
                ImageView firstImage = (ImageView)ViewBindings.findChildViewById(view, id);
                if (firstImage != null) {
                    id = ViewIds.v8;
                    ImageView secondImage = (ImageView)ViewBindings.findChildViewById(view, id);
                    if (secondImage != null) {
                        id = ViewIds.w8;
                        ImageView thirdImage = (ImageView)ViewBindings.findChildViewById(view, id);
                        if (thirdImage != null) {
                            id = ViewIds.x8;
                            ImageView fourthImage = (ImageView)ViewBindings.findChildViewById(view, id);
                            if (fourthImage != null) {
                                id = ViewIds.y8;
                                TextView firstText = (TextView)ViewBindings.findChildViewById(view, id);
                                if (firstText != null) {
                                    id = ViewIds.z8;
                                    // The second button is looked up after firstText, so its
                                    // absence is reported only when all seven earlier views exist.
                                    Button secondButton = (Button)ViewBindings.findChildViewById(view, id);
                                    if (secondButton != null) {
                                        id = ViewIds.A8;
                                        TextView secondText = (TextView)ViewBindings.findChildViewById(view, id);
                                        if (secondText != null) {
                                            // The root is cast only after all nine children are
                                            // found.
                                            return new ImageGridBinding(
                                                (LinearLayout)view,
                                                firstButton,
                                                container,
                                                firstImage,
                                                secondImage,
                                                thirdImage,
                                                fourthImage,
                                                firstText,
                                                secondButton,
                                                secondText
                                            );
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Example: with ViewIds.s8 through ViewIds.w8 all present and nothing under ViewIds.x8, id
        // is still ViewIds.x8 and the message names that resource.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Inflates with attachToRoot false so the parent only supplies layout parameters, then
     * attaches explicitly. A null parent is allowed only when attachToParent is false.
     */
    public static ImageGridBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(LayoutIds.f0, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    /**
     * Returns the same LinearLayout that bind received and cast.
     */
    public LinearLayout getRoot() {
        return this.root;
    }
}
