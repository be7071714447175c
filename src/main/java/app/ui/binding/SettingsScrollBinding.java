/*
 * Binds a ScrollView settings layout with two LinearLayout containers, a SwitchPreferenceLayout,
 * and an included row that gets its own CardContentBinding. bind looks up the ids in order and
 * hands the included row to CardContentBinding.bind before continuing. It throws with the first
 * top-level id it cannot find.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import se.drareto.client.android.base.view.SwitchPreferenceLayout;

public final class SettingsScrollBinding {
    public final LinearLayout listContainer;

    /**
     * Holds a nested binding, not a View; the row's own views are reached through it.
     */
    public final CardContentBinding includedRow;

    public final LinearLayout toggleContainer;

    public final SwitchPreferenceLayout switchPreference;

    private final ScrollView rootView;

    private SettingsScrollBinding(ScrollView rootView,
            LinearLayout listContainer, CardContentBinding includedRow,
            LinearLayout toggleContainer,
            SwitchPreferenceLayout switchPreference) {
        this.rootView = rootView;
        this.listContainer = listContainer;
        this.includedRow = includedRow;
        this.toggleContainer = toggleContainer;
        this.switchPreference = switchPreference;
    }

    public ScrollView getRootView() {
        return rootView;
    }

    public ScrollView getRoot() {
        return rootView;
    }

    public static SettingsScrollBinding bind(View rootView) {
        int id;
        missingId: {
            id = ViewIds.settingsScrollListContainer;
            LinearLayout listContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (listContainer == null) {
                break missingId;
            }

            id = ViewIds.settingsScrollIncludedRow;
            // Fetched as a plain View because it is passed to CardContentBinding.bind rather than
            // stored directly.
            View includedRow = ViewBindings.findChildViewById(rootView, id);
            if (includedRow == null) {
                break missingId;
            }
            // The nested bind runs before toggleContainer and switchPreference are looked up. If
            // it throws, the remaining ids go unchecked.
            CardContentBinding binding_includedRow = CardContentBinding.bind(includedRow);

            id = ViewIds.settingsScrollToggleContainer;
            LinearLayout toggleContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (toggleContainer == null) {
                break missingId;
            }

            id = ViewIds.settingsScrollSwitchPreference;
            // A view with this id that is not a SwitchPreferenceLayout throws ClassCastException
            // rather than the missing-view error.
            SwitchPreferenceLayout switchPreference = (SwitchPreferenceLayout) ViewBindings.findChildViewById(rootView, id);
            if (switchPreference == null) {
                break missingId;
            }

            return new SettingsScrollBinding((ScrollView) rootView, listContainer, binding_includedRow,
                    toggleContainer, switchPreference);
        }
        // Only ids tried in this method reach this path; a view missing inside the included row is
        // not reported here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static SettingsScrollBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching. addView below is the only attach and needs a non-null
        // parent.
        View root = inflater.inflate(LayoutIds.settingsScroll, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }
}
