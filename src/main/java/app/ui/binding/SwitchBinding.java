/*
 * Binds a switch and three text views inside a parent the caller supplies. inflate attaches
 * LayoutIds.switchLayout to parent and binds parent itself, so the stored root is parent. bind
 * finds four children in a fixed order and throws a NullPointerException naming the first absent
 * id. root is typed View and has no getter, so bind does not cast it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.materialswitch.MaterialSwitch;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class SwitchBinding {
    private final View root;

    /**
     * Found under ViewIds.switchView.
     */
    public final MaterialSwitch layoutPrefSwitch;

    public final TextView layoutPrefSwitchTitle;

    /**
     * Found under ViewIds.switchSubtitle.
     */
    public final TextView layoutPrefSwitchSummary;

    /**
     * Found under ViewIds.switchHint, the last lookup.
     */
    public final TextView layoutPrefSwitchWarning;

    private SwitchBinding(View rootView, MaterialSwitch layoutPrefSwitch, TextView layoutPrefSwitchTitle,
                          TextView layoutPrefSwitchSummary, TextView layoutPrefSwitchWarning) {
        this.root = rootView;
        this.layoutPrefSwitch = layoutPrefSwitch;
        this.layoutPrefSwitchTitle = layoutPrefSwitchTitle;
        this.layoutPrefSwitchSummary = layoutPrefSwitchSummary;
        this.layoutPrefSwitchWarning = layoutPrefSwitchWarning;
    }

    /**
     * This method always attaches, unlike the inflate methods that take an attach flag. parent is
     * required and is checked before inflation, so a null fails with a NullPointerException whose
     * message is "parent".
     */
    public static SwitchBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(LayoutIds.switchLayout, parent);
        // Binding parent searches every view under it, which now includes the switch layout just
        // added.
        return bind(parent);
    }

    public static SwitchBinding bind(View rootView) {
        int id;
        missingId: {
            id = ViewIds.switchView;
            MaterialSwitch layoutPrefSwitch = (MaterialSwitch) ViewBindings.findChildViewById(rootView, id);
            if (layoutPrefSwitch == null) {
                break missingId;
            }

            id = ViewIds.switchTitle;
            TextView layoutPrefSwitchTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (layoutPrefSwitchTitle == null) {
                break missingId;
            }

            id = ViewIds.switchSubtitle;
            TextView layoutPrefSwitchSummary = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (layoutPrefSwitchSummary == null) {
                break missingId;
            }

            id = ViewIds.switchHint;
            TextView layoutPrefSwitchWarning = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (layoutPrefSwitchWarning == null) {
                break missingId;
            }

            return new SwitchBinding(rootView, layoutPrefSwitch, layoutPrefSwitchTitle, layoutPrefSwitchSummary, layoutPrefSwitchWarning);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
