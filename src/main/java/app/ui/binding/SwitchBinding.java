package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.materialswitch.MaterialSwitch;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * Binding for a layout merged into a caller's parent, with a MaterialSwitch and three text lines;
 * root is that parent.
 */
public final class SwitchBinding {
    private final View root;

    public final MaterialSwitch switchView;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView hintText;

    private SwitchBinding(View rootView, MaterialSwitch switchView, TextView titleText,
                          TextView subtitleText, TextView hintText) {
        this.root = rootView;
        this.switchView = switchView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.hintText = hintText;
    }

    /**
     * parent must be non-null because the layout is inflated into it and it becomes the root used
     * for lookups.
     */
    public static SwitchBinding inflateInto(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(LayoutIds.switchLayout, parent);
        return bind(parent);
    }

    /**
     * Four required views checked switch first, then title, subtitle and hint; the first missing
     * one names the error.
     */
    public static SwitchBinding bind(View rootView) {
        int id;
        missingId: {
            id = ViewIds.switchView;
            MaterialSwitch switchView = (MaterialSwitch) ViewBindings.findChildViewById(rootView, id);
            if (switchView == null) {
                break missingId;
            }

            id = ViewIds.switchTitle;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.switchSubtitle;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ViewIds.switchHint;
            TextView hintText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            // rootView is stored uncast, so any View type works as root.
            return new SwitchBinding(rootView, switchView, titleText, subtitleText, hintText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
