/*
 * Binds a LinearLayout-rooted row holding an icon, a material button and a second button to typed
 * fields. inflate builds the layout from LayoutIds.actionRow and then calls bind. bind looks up
 * each child by id in turn and either builds the binding or throws, so a returned instance has all
 * three views non-null.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.material.button.MaterialButton;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class ActionRowBinding {
    public final ImageView iconImage;

    public final MaterialButton materialButton;

    public final Button secondaryButton;

    private final LinearLayout rootView;

    private ActionRowBinding(LinearLayout rootView, ImageView iconImage,
            MaterialButton materialButton, Button secondaryButton) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.materialButton = materialButton;
        this.secondaryButton = secondaryButton;
    }

    public LinearLayout getRootView() {
        return rootView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActionRowBinding bind(View rootView) {
        int id;
        // The labeled block lets every failed lookup jump to one shared error path. id is updated
        // before each lookup, so that path names the missing view, which is always the first one
        // absent in this order.
        missingId: {
            id = ViewIds.actionRowIconImage;
            ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = ViewIds.actionRowMaterialButton;
            MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (materialButton == null) {
                break missingId;
            }

            id = ViewIds.actionRowSecondaryButton;
            Button secondaryButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }

            // The cast throws ClassCastException if rootView is not a LinearLayout, even when all
            // three children were found.
            return new ActionRowBinding((LinearLayout) rootView, iconImage, materialButton,
                    secondaryButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ActionRowBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating with false still uses parent for layout params. The addView below is the only
        // attach, so the root is added at most once.
        View root = inflater.inflate(LayoutIds.actionRow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }
}
