/*
 * Holds typed references to a button and a text view that a layout places directly into a
 * caller-supplied parent. inflate adds the layout's views to the parent and then calls bind on
 * that same parent, so the parent acts as the binding's root. bind fails with a
 * NullPointerException that names the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class ButtonTextBinding2 {
    private final View rootView;

    public final Button actionButton;

    public final TextView messageText;

    private ButtonTextBinding2(final View rootView, final Button actionButton,
            final TextView messageText) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.messageText = messageText;
    }

    @NonNull
    public static ButtonTextBinding2 inflate(@NonNull final LayoutInflater inflater,
            @NonNull final ViewGroup parent) {
        // The null check runs before inflating, so a null parent fails with the message "parent"
        // and nothing is inflated.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(LayoutIds.buttonText2, parent);
        // The two-argument inflate attaches the views to parent, so bind runs against parent
        // rather than a returned child, and the lookups find the new views there.
        return bind(parent);
    }

    @NonNull
    public static ButtonTextBinding2 bind(@NonNull final View rootView) {
        // On the first missing view, break out with its id so the error can name it.
        int id;
        missingId: {
            id = ViewIds.actionButton;
            final Button actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = ViewIds.messageText;
            final TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            return new ButtonTextBinding2(rootView, actionButton, messageText);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
