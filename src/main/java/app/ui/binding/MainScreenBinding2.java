/*
 * Binds the main screen's ten required children under a ScrollView root. Several of them are
 * custom view types such as SplitButton, ErrorLayout, the two EvCharging buttons,
 * DisplayMessagesLayout and ZoneHeaderLayout. bind checks them in declaration order and returns a
 * holder only when all ten are found; otherwise it throws naming the first missing id. inflate
 * creates LayoutIds.main_screen, attaches it only on request and returns bind's result. The zone
 * header uses the shared zone_header id, which ParkingScreenBinding and PriraVanBinding look up
 * too.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import se.drareto.client.android.base.view.DisplayMessagesLayout;
import se.drareto.client.android.base.view.ErrorLayout;
import se.drareto.client.android.base.view.SplitButton;
import se.drareto.client.android.base.view.evcharging.EvChargingButton;
import se.drareto.client.android.base.view.evcharging.EvChargingSelectedButton;
import se.drareto.client.android.base.view.parking.ZoneHeaderLayout;

public final class MainScreenBinding2 {
    private final ScrollView root;
    public final SplitButton splitButton;
    public final ImageView imageView1;
    public final ImageView imageView2;
    /**
     * errorLayout1 and errorLayout2 are separate views found by main_error_layout_1 and
     * main_error_layout_2; their numbers match.
     */
    public final ErrorLayout errorLayout1;
    public final ErrorLayout errorLayout2;
    public final EvChargingButton evChargingButton;
    public final EvChargingSelectedButton evChargingSelectedButton;
    public final DisplayMessagesLayout displayMessagesLayout;
    public final Button button;
    /**
     * Found by the shared ViewIds.zone_header, not by a main_ id.
     */
    public final ZoneHeaderLayout zoneHeader;

    /**
     * Parameters follow the field order. Both ImageView pairs and both ErrorLayout pairs are
     * adjacent and of the same type, so swapping one pair would still compile but bind the wrong
     * views.
     */
    private MainScreenBinding2(
            ScrollView root,
            SplitButton splitButton,
            ImageView imageView1,
            ImageView imageView2,
            ErrorLayout errorLayout1,
            ErrorLayout errorLayout2,
            EvChargingButton evChargingButton,
            EvChargingSelectedButton evChargingSelectedButton,
            DisplayMessagesLayout displayMessagesLayout,
            Button button,
            ZoneHeaderLayout zoneHeader) {
        this.root = root;
        this.splitButton = splitButton;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.errorLayout1 = errorLayout1;
        this.errorLayout2 = errorLayout2;
        this.evChargingButton = evChargingButton;
        this.evChargingSelectedButton = evChargingSelectedButton;
        this.displayMessagesLayout = displayMessagesLayout;
        this.button = button;
        this.zoneHeader = zoneHeader;
    }

    public static MainScreenBinding2 bind(View view) {
        // The lookup is generic, so the target type comes from the declared variable. A view that
        // has the right id but a different class therefore fails with ClassCastException at the
        // assignment, not with the missing-view message.
        int resourceId = ViewIds.main_split_button;
        SplitButton splitButton = ViewBindings.findChildViewById(view, resourceId);
        if (splitButton != null) {
            resourceId = ViewIds.main_image_1;
            ImageView imageView1 = ViewBindings.findChildViewById(view, resourceId);
            if (imageView1 != null) {
                resourceId = ViewIds.main_image_2;
                ImageView imageView2 = ViewBindings.findChildViewById(view, resourceId);
                if (imageView2 != null) {
                    // resourceId is updated before each lookup so that the exception names the
                    // first failure. For example, if the split button, both images and the first
                    // error layout are found but main_error_layout_2 is not, the message names
                    // main_error_layout_2 and the remaining five lookups never run.
                    resourceId = ViewIds.main_error_layout_1;
                    ErrorLayout errorLayout1 = ViewBindings.findChildViewById(view, resourceId);
                    if (errorLayout1 != null) {
                        resourceId = ViewIds.main_error_layout_2;
                        ErrorLayout errorLayout2 = ViewBindings.findChildViewById(view, resourceId);
                        if (errorLayout2 != null) {
                            resourceId = ViewIds.main_ev_charging_button;
                            EvChargingButton evChargingButton = ViewBindings.findChildViewById(view, resourceId);
                            if (evChargingButton != null) {
                                resourceId = ViewIds.main_ev_charging_selected_button;
                                EvChargingSelectedButton evChargingSelectedButton = ViewBindings.findChildViewById(view, resourceId);
                                if (evChargingSelectedButton != null) {
                                    // Last three checks: the messages layout, then the plain
                                    // Button under main_button, then the zone header.
                                    resourceId = ViewIds.main_display_messages;
                                    DisplayMessagesLayout displayMessagesLayout = ViewBindings.findChildViewById(view, resourceId);
                                    if (displayMessagesLayout != null) {
                                        resourceId = ViewIds.main_button;
                                        Button button = ViewBindings.findChildViewById(view, resourceId);
                                        if (button != null) {
                                            resourceId = ViewIds.zone_header;
                                            ZoneHeaderLayout zoneHeader = ViewBindings.findChildViewById(view, resourceId);
                                            if (zoneHeader != null) {
                                                // The ScrollView cast runs only after all ten
                                                // lookups have passed; a root of another type throws
                                                // ClassCastException here.
                                                return new MainScreenBinding2(
                                                        (ScrollView) view,
                                                        splitButton,
                                                        imageView1,
                                                        imageView2,
                                                        errorLayout1,
                                                        errorLayout2,
                                                        evChargingButton,
                                                        evChargingSelectedButton,
                                                        displayMessagesLayout,
                                                        button,
                                                        zoneHeader);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached whenever any lookup returns null, with resourceId still set to that lookup's id.
        String missingId = view.getResources().getResourceName(resourceId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static MainScreenBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        int layoutResourceId = LayoutIds.main_screen;
        // Inflated unattached so the parent only provides layout parameters; addView below
        // attaches it and needs a non-null parent.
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
