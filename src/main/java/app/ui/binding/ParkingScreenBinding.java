/*
 * Binds the parking screen's sixteen required children under a ScrollView root: three buttons,
 * twelve detail text views and a ZoneHeaderLayout. bind walks them in one fixed order: primary
 * button, detail texts 1 to 12 in ascending order, secondary button, tertiary button, then the
 * zone header. Each step runs only if the previous child was found, and the first missing id is
 * named in a NullPointerException. inflate creates LayoutIds.parking_screen, attaches it only on
 * request and passes the new root to bind, so a holder from either path has every field non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import se.drareto.client.android.base.view.parking.ZoneHeaderLayout;

/**
 * Every public field is final and set once by the constructor, which only bind calls after all
 * sixteen lookups have returned non-null views.
 */
public final class ParkingScreenBinding {
    private final ScrollView root;
    public final Button primaryButton;
    /**
     * Each detailTextN is found under parking_detail_text_N, so detailText1 maps to
     * parking_detail_text_1 and detailText12 to parking_detail_text_12.
     */
    public final TextView detailText1;
    public final TextView detailText2;
    public final TextView detailText3;
    public final TextView detailText4;
    public final TextView detailText5;
    public final TextView detailText6;
    public final TextView detailText7;
    public final TextView detailText8;
    public final TextView detailText9;
    public final TextView detailText10;
    public final TextView detailText11;
    public final TextView detailText12;
    /**
     * The secondary and tertiary buttons are checked after all twelve texts, so a missing button
     * is reported only when every text exists.
     */
    public final Button secondaryButton;
    public final Button tertiaryButton;
    /**
     * Found under the shared ViewIds.zone_header, which MainScreenBinding2 and PriraVanBinding
     * also use.
     */
    public final ZoneHeaderLayout zoneHeader;

    /**
     * Parameters follow the field order. The twelve TextView parameters are adjacent and of the
     * same type, so any reordering would still compile but bind texts to the wrong fields; the
     * same holds for secondaryButton and tertiaryButton.
     */
    private ParkingScreenBinding(
            ScrollView root,
            Button primaryButton,
            TextView detailText1,
            TextView detailText2,
            TextView detailText3,
            TextView detailText4,
            TextView detailText5,
            TextView detailText6,
            TextView detailText7,
            TextView detailText8,
            TextView detailText9,
            TextView detailText10,
            TextView detailText11,
            TextView detailText12,
            Button secondaryButton,
            Button tertiaryButton,
            ZoneHeaderLayout zoneHeader) {
        // Plain assignments in field order; the constructor does no checking of its own and relies
        // on bind for non-null arguments.
        this.root = root;
        this.primaryButton = primaryButton;
        this.detailText1 = detailText1;
        this.detailText2 = detailText2;
        this.detailText3 = detailText3;
        this.detailText4 = detailText4;
        this.detailText5 = detailText5;
        this.detailText6 = detailText6;
        this.detailText7 = detailText7;
        this.detailText8 = detailText8;
        this.detailText9 = detailText9;
        this.detailText10 = detailText10;
        this.detailText11 = detailText11;
        this.detailText12 = detailText12;
        this.secondaryButton = secondaryButton;
        this.tertiaryButton = tertiaryButton;
        this.zoneHeader = zoneHeader;
    }

    public static ParkingScreenBinding bind(View view) {
        // resourceId is rewritten before every lookup, so when the nesting falls through it names
        // the first view not found.
        int resourceId = ViewIds.parking_primary_button;
        Button primaryButton = ViewBindings.findChildViewById(view, resourceId);
        if (primaryButton != null) {
            // The twelve text lookups differ only in their number. For example, if
            // parking_detail_text_7 is missing, the primary button and texts 1 to 6 have already
            // been found, resourceId is set to parking_detail_text_7, and texts 8 to 12, both
            // remaining buttons and the zone header are never searched for.
            resourceId = ViewIds.parking_detail_text_1;
            TextView detailText1 = ViewBindings.findChildViewById(view, resourceId);
            if (detailText1 != null) {
                resourceId = ViewIds.parking_detail_text_2;
                TextView detailText2 = ViewBindings.findChildViewById(view, resourceId);
                if (detailText2 != null) {
                    resourceId = ViewIds.parking_detail_text_3;
                    TextView detailText3 = ViewBindings.findChildViewById(view, resourceId);
                    if (detailText3 != null) {
                        resourceId = ViewIds.parking_detail_text_4;
                        TextView detailText4 = ViewBindings.findChildViewById(view, resourceId);
                        if (detailText4 != null) {
                            resourceId = ViewIds.parking_detail_text_5;
                            TextView detailText5 = ViewBindings.findChildViewById(view, resourceId);
                            if (detailText5 != null) {
                                resourceId = ViewIds.parking_detail_text_6;
                                TextView detailText6 = ViewBindings.findChildViewById(view, resourceId);
                                if (detailText6 != null) {
                                    resourceId = ViewIds.parking_detail_text_7;
                                    TextView detailText7 = ViewBindings.findChildViewById(view, resourceId);
                                    if (detailText7 != null) {
                                        resourceId = ViewIds.parking_detail_text_8;
                                        TextView detailText8 = ViewBindings.findChildViewById(view, resourceId);
                                        if (detailText8 != null) {
                                            resourceId = ViewIds.parking_detail_text_9;
                                            TextView detailText9 = ViewBindings.findChildViewById(view, resourceId);
                                            if (detailText9 != null) {
                                                resourceId = ViewIds.parking_detail_text_10;
                                                TextView detailText10 = ViewBindings.findChildViewById(view, resourceId);
                                                if (detailText10 != null) {
                                                    resourceId = ViewIds.parking_detail_text_11;
                                                    TextView detailText11 = ViewBindings.findChildViewById(view, resourceId);
                                                    if (detailText11 != null) {
                                                        resourceId = ViewIds.parking_detail_text_12;
                                                        // The last text lookup; only after it succeeds are
                                                        // the buttons checked.
                                                        TextView detailText12 = ViewBindings.findChildViewById(view, resourceId);
                                                        if (detailText12 != null) {
                                                            resourceId = ViewIds.parking_secondary_button;
                                                            // The generic lookup takes its type from this
                                                            // declaration, so a view with this id that is not a
                                                            // Button throws ClassCastException here.
                                                            Button secondaryButton = ViewBindings.findChildViewById(view, resourceId);
                                                            if (secondaryButton != null) {
                                                                resourceId = ViewIds.parking_tertiary_button;
                                                                Button tertiaryButton = ViewBindings.findChildViewById(view, resourceId);
                                                                if (tertiaryButton != null) {
                                                                    resourceId = ViewIds.zone_header;
                                                                    // Last of the sixteen checks. If the header is
                                                                    // missing, the message names zone_header even though
                                                                    // all fifteen earlier views were found.
                                                                    ZoneHeaderLayout zoneHeader = ViewBindings.findChildViewById(view, resourceId);
                                                                    if (zoneHeader != null) {
                                                                        // The ScrollView cast runs only after all sixteen
                                                                        // lookups succeed, so a root of another type throws
                                                                        // ClassCastException here rather than the
                                                                        // missing-view error.
                                                                        return new ParkingScreenBinding(
                                                                                (ScrollView) view,
                                                                                primaryButton,
                                                                                detailText1,
                                                                                detailText2,
                                                                                detailText3,
                                                                                detailText4,
                                                                                detailText5,
                                                                                detailText6,
                                                                                detailText7,
                                                                                detailText8,
                                                                                detailText9,
                                                                                detailText10,
                                                                                detailText11,
                                                                                detailText12,
                                                                                secondaryButton,
                                                                                tertiaryButton,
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
                            }
                        }
                    }
                }
            }
        }

        // Converts the failing id into its resource name for the message; every early exit from
        // the nesting arrives here.
        String missingId = view.getResources().getResourceName(resourceId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ParkingScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        int layoutResourceId = LayoutIds.parking_screen;
        // Inflated unattached so the parent only provides layout parameters; attaching happens
        // through addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(layoutResourceId, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    /**
     * Returns the ScrollView root stored by bind.
     */
    public ScrollView getRoot() {
        return root;
    }
}
