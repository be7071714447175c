/*
 * Binds a LinearLayout-rooted form that holds a logo, confirm and next buttons, a Material text
 * input and its layout, a zone header, and an included sub-layout with its own
 * RelativeImageBinding. inflate inflates detached, optionally adds the root to parent, and binds
 * that root. bind looks up each id in order and hands the included view to
 * RelativeImageBinding.bind. It throws with the resource name of the first id it cannot find, and
 * casts the root to LinearLayout only after every lookup passes.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import se.drareto.client.android.base.view.parking.ZoneHeaderLayout;

public final class TextInputFormBinding {
    private final LinearLayout rootView;

    public final ImageView logoImage;

    public final Button confirmButton;

    public final TextInputEditText plateInput;

    /**
     * Holds a nested binding rather than a View, so callers reach the included layout's views
     * through it.
     */
    public final RelativeImageBinding includedLayout;

    public final TextInputLayout plateLayout;

    public final Button nextButton;

    public final ZoneHeaderLayout zoneHeader;

    private TextInputFormBinding(final LinearLayout rootView, final ImageView logoImage,
            final Button confirmButton, final TextInputEditText plateInput,
            final RelativeImageBinding includedLayout, final TextInputLayout plateLayout,
            final Button nextButton, final ZoneHeaderLayout zoneHeader) {
        this.rootView = rootView;
        this.logoImage = logoImage;
        this.confirmButton = confirmButton;
        this.plateInput = plateInput;
        this.includedLayout = includedLayout;
        this.plateLayout = plateLayout;
        this.nextButton = nextButton;
        this.zoneHeader = zoneHeader;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TextInputFormBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(LayoutIds.textInputForm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextInputFormBinding bind(@NonNull final View rootView) {
        // On the first missing view, break out with its id so the error can name it.
        int id;
        missingId: {
            id = ViewIds.logoImage;
            final ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
            if (logoImage == null) {
                break missingId;
            }

            id = ViewIds.confirmButton;
            final Button confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = ViewIds.plateInput;
            // findChildViewById casts to the declared type, so a view under ViewIds.plateInput
            // that is not a TextInputEditText fails with ClassCastException instead of the
            // missing-id error.
            final TextInputEditText plateInput = ViewBindings.findChildViewById(rootView, id);
            if (plateInput == null) {
                break missingId;
            }

            id = ViewIds.includedLayout;
            // The included layout is fetched as a plain View because only its presence is checked
            // here; its children are bound by the nested binding.
            final View includedLayout = ViewBindings.findChildViewById(rootView, id);
            if (includedLayout == null) {
                break missingId;
            }
            // Runs before plateLayout is searched. Anything RelativeImageBinding.bind throws
            // escapes this method directly, bypassing the missing-id message below and skipping
            // the remaining lookups.
            final RelativeImageBinding binding_includedLayout = RelativeImageBinding.bind(includedLayout);

            id = ViewIds.plateLayout;
            final TextInputLayout plateLayout = ViewBindings.findChildViewById(rootView, id);
            if (plateLayout == null) {
                break missingId;
            }

            id = ViewIds.nextButton;
            final Button nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }

            id = ViewIds.zoneHeader;
            final ZoneHeaderLayout zoneHeader = ViewBindings.findChildViewById(rootView, id);
            if (zoneHeader == null) {
                break missingId;
            }

            // Stores the nested binding, not the raw included view. The root cast to LinearLayout
            // happens only once every lookup has passed.
            return new TextInputFormBinding((LinearLayout) rootView, logoImage, confirmButton, plateInput, binding_includedLayout, plateLayout, nextButton, zoneHeader);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
