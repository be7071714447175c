/*
 * Holds typed references to the five required children of the action screen layout, all found
 * under a ScrollView root. bind looks each child up by id in a fixed order and builds the holder
 * only when every lookup succeeds. Otherwise it throws a NullPointerException that names the first
 * id not found. inflate builds the layout from LayoutIds.action_screen, optionally attaches it to
 * the parent, and then passes the new root through bind, so both entry points give the same
 * checked result.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class ActionScreenBinding {
    /**
     * Private and reached only through getRoot, while each child is a public final field set once
     * by the constructor.
     */
    private final ScrollView root;
    public final TextView titleText;
    public final ImageView imageView;
    public final Button primaryButton;
    public final Button secondaryButton;
    public final TextView footerText;

    private ActionScreenBinding(
            ScrollView root,
            TextView titleText,
            ImageView imageView,
            Button primaryButton,
            Button secondaryButton,
            TextView footerText) {
        this.root = root;
        this.titleText = titleText;
        this.imageView = imageView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.footerText = footerText;
    }

    public static ActionScreenBinding bind(View view) {
        // resourceId always holds the id of the lookup just attempted, so when the nesting falls
        // through it names the missing view. For example, if the title and image are found but the
        // primary button is not, the message uses screen_primary_button and the later lookups
        // never run.
        int resourceId = ViewIds.screen_title;
        TextView titleText = ViewBindings.findChildViewById(view, resourceId);
        if (titleText != null) {
            resourceId = ViewIds.screen_image;
            ImageView imageView = ViewBindings.findChildViewById(view, resourceId);
            if (imageView != null) {
                resourceId = ViewIds.screen_primary_button;
                Button primaryButton = ViewBindings.findChildViewById(view, resourceId);
                if (primaryButton != null) {
                    resourceId = ViewIds.screen_secondary_button;
                    Button secondaryButton = ViewBindings.findChildViewById(view, resourceId);
                    if (secondaryButton != null) {
                        resourceId = ViewIds.screen_message;
                        // Stored as footerText but found under ViewIds.screen_message, the same id
                        // that FormScreenBinding and SimpleScreenBinding use for their message
                        // text.
                        TextView footerText = ViewBindings.findChildViewById(view, resourceId);
                        if (footerText != null) {
                            // The cast runs only after all five children are found, so a root that
                            // is not a ScrollView fails here with ClassCastException rather than
                            // with the missing-view message.
                            return new ActionScreenBinding(
                                    (ScrollView) view,
                                    titleText,
                                    imageView,
                                    primaryButton,
                                    secondaryButton,
                                    footerText);
                        }
                    }
                }
            }
        }

        // getResourceName turns the numeric id into its full resource name, so the exception text
        // names the missing view rather than a raw number.
        String missingId = view.getResources().getResourceName(resourceId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ActionScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        int layoutResourceId = LayoutIds.action_screen;
        // Passing false lets the parent supply layout parameters without adding the view. The
        // explicit addView below does the attaching, so parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(layoutResourceId, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    public ScrollView getRoot() {
        return root;
    }
}
