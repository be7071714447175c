/*
 * Binds a NestedScrollView layout that contains a button, a linear layout and an included
 * sub-layout bound through HeaderBinding. This class offers only bind, so the caller supplies a
 * view that is already inflated. The root is stored both as root and as scrollView.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import app.resources.ViewIds;

public final class NestedScrollBinding {
    private final NestedScrollView root;

    public final Button button;

    public final LinearLayout layout;

    public final NestedScrollView scrollView;

    /**
     * Built by HeaderBinding.bind from the view found under ViewIds.contentInclude.
     */
    public final HeaderBinding contentBinding;

    private NestedScrollBinding(NestedScrollView root, Button button, LinearLayout layout,
            NestedScrollView scrollView, HeaderBinding contentBinding) {
        this.root = root;
        this.button = button;
        this.layout = layout;
        this.scrollView = scrollView;
        this.contentBinding = contentBinding;
    }

    public static NestedScrollBinding bind(View rootView) {
        int id;
        missingId: {
            id = ViewIds.nestedButton;
            Button button = (Button) ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = ViewIds.nestedLayout;
            LinearLayout layout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layout == null) {
                break missingId;
            }

            // This cast comes before the include lookup, so a root that is not a NestedScrollView
            // throws a ClassCastException before contentInclude is searched.
            NestedScrollView scrollView = (NestedScrollView) rootView;

            id = ViewIds.contentInclude;
            View contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }
            // Runs only after the include view itself was found, so it is never handed null here.
            HeaderBinding contentBinding = HeaderBinding.bind(contentView);

            return new NestedScrollBinding(scrollView, button, layout, scrollView, contentBinding);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
