/*
 * Binds the single text view of a layout that is inflated straight into a non-null parent, using
 * the parent as the root for the lookup.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class SingleTextBinding {
    private final View rootView;

    public final TextView messageText;

    private SingleTextBinding(final View rootView, final TextView messageText) {
        this.rootView = rootView;
        this.messageText = messageText;
    }

    @NonNull
    public static SingleTextBinding inflate(@NonNull final LayoutInflater inflater,
            @NonNull final ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches to parent, so bind searches parent for the text view.
        inflater.inflate(LayoutIds.singleText, parent);
        return bind(parent);
    }

    @NonNull
    public static SingleTextBinding bind(@NonNull final View rootView) {
        // The field is messageText, but the id looked up is ViewIds.bodyText. With only one view
        // there is no labeled block, and the error is thrown inline.
        final int id = ViewIds.bodyText;
        final TextView messageText = ViewBindings.findChildViewById(rootView, id);
        if (messageText == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new SingleTextBinding(rootView, messageText);
    }
}
