/*
 * Binds a scrolling layout in which a title, a container and a footer text surround two includes
 * of the same sub-layout, each bound by CardContentBinding. inflate builds the tree from
 * LayoutIds.e and calls bind. bind checks views in the order ViewIds.a to ViewIds.e and binds each
 * include as it is reached. The first failure throws a NullPointerException naming the missing
 * resource.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class IncludedSectionsBinding {
    private final ScrollView root;
    /**
     * Both include fields use CardContentBinding and differ only by the id they were found under,
     * ViewIds.b for this one and ViewIds.d for secondInclude.
     */
    public final CardContentBinding firstInclude;
    public final CardContentBinding secondInclude;
    public final LinearLayout container;
    public final TextView titleText;
    public final TextView footerText;

    private IncludedSectionsBinding(ScrollView root, TextView titleText, CardContentBinding firstInclude, LinearLayout container, CardContentBinding secondInclude, TextView footerText) {
        this.root = root;
        this.titleText = titleText;
        this.firstInclude = firstInclude;
        this.container = container;
        this.secondInclude = secondInclude;
        this.footerText = footerText;
    }

    public static IncludedSectionsBinding bind(View view) {
        int id = ViewIds.a;
        TextView titleText = (TextView)ViewBindings.findChildViewById(view, id);
        if (titleText != null) {
            id = ViewIds.b;
            // The include is found as a plain View and its children are resolved by
            // CardContentBinding.bind, which can throw its own missing-view error.
            View includedView = ViewBindings.findChildViewById(view, id);
            if (includedView != null) {
                CardContentBinding firstInclude = CardContentBinding.bind(includedView);
                id = ViewIds.c;
                LinearLayout container = (LinearLayout)ViewBindings.findChildViewById(view, id);
                if (container != null) {
                    id = ViewIds.d;
                    // Reuses includedView for the second include. firstInclude has already
                    // captured the first one, so overwriting the local is harmless.
                    includedView = ViewBindings.findChildViewById(view, id);
                    if (includedView != null) {
                        CardContentBinding secondInclude = CardContentBinding.bind(includedView);
                        id = ViewIds.e;
                        TextView footerText = (TextView)ViewBindings.findChildViewById(view, id);
                        if (footerText != null) {
                            return new IncludedSectionsBinding((ScrollView)view, titleText, firstInclude, container, secondInclude, footerText);
                        }
                    }
                }
            }
        }

        // Example: if the title and first include exist but nothing is under ViewIds.c, id is
        // still ViewIds.c and the message names it.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Inflates with attachToRoot false and attaches explicitly when asked. A null parent is valid
     * only without attaching.
     */
    public static IncludedSectionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(LayoutIds.e, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    public ScrollView getRoot() {
        return this.root;
    }
}
