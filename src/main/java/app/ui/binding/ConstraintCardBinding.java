/*
 * Wraps an already inflated view tree whose root is a LinearLayout, fetching a ConstraintLayout,
 * two ImageViews, a Button and two TextViews from beneath it. There is no inflate here, so callers
 * obtain the tree elsewhere and pass its root to bind; PaymentScreenBinding does this for its
 * included card. bind resolves the views in a fixed order and either returns a holder exposing
 * them as final fields or throws, naming the first one it could not find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.resources.ViewIds;

// Represents a linear layout holding a constraint layout, two images, two texts and a button
public final class ConstraintCardBinding {

    private final LinearLayout root;

    public final ConstraintLayout constraintLayout;

    public final ImageView firstImage;

    public final Button includedButton;

    public final ImageView secondImage;

    public final TextView firstText;

    public final TextView secondText;

    private ConstraintCardBinding(
            LinearLayout root,
            ConstraintLayout constraintLayout,
            ImageView firstImage,
            Button includedButton,
            ImageView secondImage,
            TextView firstText,
            TextView secondText) {
        this.root = root;
        this.constraintLayout = constraintLayout;
        this.firstImage = firstImage;
        this.includedButton = includedButton;
        this.secondImage = secondImage;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Each lookup stores its ID in id before searching, so when a view is absent the break leaves
     * id pointing at that view and the message names it. For example, if card_first_image is
     * missing, the search stops there and the later four are never tried. A view found with the
     * right ID but the wrong class fails its cast with ClassCastException instead.
     */
    public static ConstraintCardBinding bind(View rootView) {
        int id;

        missingId: {
            id = ViewIds.card_constraint_layout;
            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) break missingId;

            id = ViewIds.card_first_image;
            ImageView firstImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (firstImage == null) break missingId;

            id = ViewIds.card_action_button;
            Button includedButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (includedButton == null) break missingId;

            id = ViewIds.card_second_image;
            ImageView secondImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (secondImage == null) break missingId;

            id = ViewIds.card_first_text;
            TextView firstText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) break missingId;

            id = ViewIds.card_second_text;
            TextView secondText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) break missingId;

            // rootView must itself be a LinearLayout; otherwise this cast throws even though all
            // six views were found.
            return new ConstraintCardBinding(
                    (LinearLayout) rootView,
                    constraintLayout,
                    firstImage,
                    includedButton,
                    secondImage,
                    firstText,
                    secondText
            );
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
