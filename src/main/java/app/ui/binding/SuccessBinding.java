/*
 * Binds a layout inflated straight into a caller's parent, holding a SuccessLayout, a LinearLayout
 * details container and two TextViews. inflate attaches the layout to the parent and passes the
 * parent to bind, so lookups run beneath the parent and the holder's root is that parent. bind
 * resolves the four views in order and throws, naming the first one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import se.drareto.client.android.base.view.SuccessLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;

// Layout merged into a parent, with a success view, a details container and two texts
public final class SuccessBinding {

    private final View root;

    public final SuccessLayout successLayout;

    public final LinearLayout detailsContainer;

    public final TextView firstText;

    public final TextView secondText;

    private SuccessBinding(
            View root,
            SuccessLayout successLayout,
            LinearLayout detailsContainer,
            TextView firstText,
            TextView secondText) {
        this.root = root;
        this.successLayout = successLayout;
        this.detailsContainer = detailsContainer;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    /**
     * A null parent is refused with the message "parent" before inflating, since the layout's
     * children are added directly to it.
     */
    public static SuccessBinding inflate(LayoutInflater inflater, ViewGroup root) {
        if (root == null) {
            throw new NullPointerException("parent");
        }

        inflater.inflate(LayoutIds.success, root);
        return bind(root);
    }

    /**
     * id is reassigned before each lookup, so on a miss it identifies that view. If
     * success_details_container is missing, the two text views are never searched.
     */
    public static SuccessBinding bind(View rootView) {
        int id;

        missingId: {
            id = ViewIds.success_layout;
            SuccessLayout successLayout = (SuccessLayout) ViewBindings.findChildViewById(rootView, id);
            if (successLayout == null) break missingId;

            id = ViewIds.success_details_container;
            LinearLayout detailsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (detailsContainer == null) break missingId;

            id = ViewIds.success_first_text;
            TextView firstText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) break missingId;

            id = ViewIds.success_second_text;
            TextView secondText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) break missingId;

            return new SuccessBinding(rootView, successLayout, detailsContainer, firstText, secondText);
        }
        // Building the message needs a Resources lookup of the ID, done through the resources of
        // rootView.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
