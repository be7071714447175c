/*
 * Binds a ScrollView screen that holds a PriraVanLayout under ev_charge_session_layout and a
 * ZoneHeaderLayout under the shared zone_header id. bind checks them in that order and throws
 * naming the first missing id. inflate creates LayoutIds.ev_charge_session_screen, attaches it
 * only on request, and binds the new root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import se.drareto.client.android.base.view.evcharging.PriraVanLayout;
import se.drareto.client.android.base.view.parking.ZoneHeaderLayout;

public final class PriraVanBinding {
    private final ScrollView root;
    public final PriraVanLayout sessionLayout;
    public final ZoneHeaderLayout zoneHeader;

    private PriraVanBinding(ScrollView root, PriraVanLayout sessionLayout, ZoneHeaderLayout zoneHeader) {
        this.root = root;
        this.sessionLayout = sessionLayout;
        this.zoneHeader = zoneHeader;
    }

    public static PriraVanBinding bind(View view) {
        // If the session layout is missing, the message names ev_charge_session_layout and the
        // header is not searched for; if only the header is missing, it names zone_header.
        int resourceId = ViewIds.ev_charge_session_layout;
        PriraVanLayout sessionLayout = ViewBindings.findChildViewById(view, resourceId);
        if (sessionLayout != null) {
            resourceId = ViewIds.zone_header;
            ZoneHeaderLayout zoneHeader = ViewBindings.findChildViewById(view, resourceId);
            if (zoneHeader != null) {
                // The ScrollView cast runs after both lookups succeed; a root of another type
                // throws ClassCastException here.
                return new PriraVanBinding((ScrollView) view, sessionLayout, zoneHeader);
            }
        }

        String missingId = view.getResources().getResourceName(resourceId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static PriraVanBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        int layoutResourceId = LayoutIds.ev_charge_session_screen;
        // Inflated unattached; addView attaches it, so parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(layoutResourceId, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    /**
     * Returns the root that bind cast to ScrollView.
     */
    public ScrollView getRoot() {
        return root;
    }
}
