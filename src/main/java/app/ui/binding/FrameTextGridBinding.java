/*
 * Binds eight views of a grid-style layout after the layout is inflated into a caller's parent: an
 * icon, a title, four detail texts, an action button and a frame container. inflate attaches the
 * views to the non-null parent and binds against that parent, which is kept as the private root.
 * bind resolves each id in turn and constructs the binding only when all eight are present.
 * Otherwise it throws a NullPointerException that carries the resource name of the first id that
 * failed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class FrameTextGridBinding {
    private final View rootView;

    public final ImageView iconImage;

    public final TextView titleText;

    public final TextView detailOneText;

    public final TextView detailTwoText;

    public final TextView detailThreeText;

    public final TextView detailFourText;

    public final Button actionButton;

    public final FrameLayout frameContainer;

    /**
     * Private, so instances come only from bind, which has checked every argument for null before
     * calling here.
     */
    private FrameTextGridBinding(final View rootView, final ImageView iconImage,
            final TextView titleText, final TextView detailOneText, final TextView detailTwoText,
            final TextView detailThreeText, final TextView detailFourText,
            final Button actionButton, final FrameLayout frameContainer) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.detailOneText = detailOneText;
        this.detailTwoText = detailTwoText;
        this.detailThreeText = detailThreeText;
        this.detailFourText = detailFourText;
        this.actionButton = actionButton;
        this.frameContainer = frameContainer;
    }

    @NonNull
    public static FrameTextGridBinding inflate(@NonNull final LayoutInflater inflater,
            @NonNull final ViewGroup parent) {
        // A null parent throws here, before any inflation, with the message "parent".
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(LayoutIds.frameTextGrid, parent);
        return bind(parent);
    }

    @NonNull
    public static FrameTextGridBinding bind(@NonNull final View rootView) {
        // On the first missing view, break out with its id so the error can name it.
        int id;
        // Order matters for the error report. With the icon and title present but detailTwoText
        // missing, the break happens with id equal to ViewIds.detailTwoText, so the later four
        // lookups are skipped and that name is reported.
        missingId: {
            id = ViewIds.iconImage;
            final ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            // The title is looked up through ViewIds.gridTitleText and the button through
            // ViewIds.gridActionButton, not the ViewIds.titleText and ViewIds.actionButton ids
            // that other bindings here use.
            id = ViewIds.gridTitleText;
            final TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.detailOneText;
            final TextView detailOneText = ViewBindings.findChildViewById(rootView, id);
            if (detailOneText == null) {
                break missingId;
            }

            id = ViewIds.detailTwoText;
            final TextView detailTwoText = ViewBindings.findChildViewById(rootView, id);
            if (detailTwoText == null) {
                break missingId;
            }

            id = ViewIds.detailThreeText;
            final TextView detailThreeText = ViewBindings.findChildViewById(rootView, id);
            if (detailThreeText == null) {
                break missingId;
            }

            id = ViewIds.detailFourText;
            final TextView detailFourText = ViewBindings.findChildViewById(rootView, id);
            if (detailFourText == null) {
                break missingId;
            }

            id = ViewIds.gridActionButton;
            final Button actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = ViewIds.frameContainer;
            final FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
            if (frameContainer == null) {
                break missingId;
            }

            // Arguments must stay in the constructor's parameter order. Several share the TextView
            // type, so a swap would still compile but would bind the wrong views.
            return new FrameTextGridBinding(rootView, iconImage, titleText, detailOneText, detailTwoText, detailThreeText, detailFourText, actionButton, frameContainer);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
