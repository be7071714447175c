package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButtonToggleGroup;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import se.drareto.client.android.base.view.SwitchPreferenceLayout;

/**
 * Holds typed references to the required views of the settings_scroll_2 layout, whose root is a
 * ScrollView. Instances come only from bind or inflate. The private constructor only stores views
 * that bind has already null-checked, so every field is non-null once an instance exists.
 */
public final class SettingsScrollBinding2 {

    /**
     * Kept private and exposed through getRoot, which returns it already typed as the ScrollView
     * that bind cast it to.
     */
    private final ScrollView rootView;

    /**
     * Each field is bound from the ID of the matching name: sectionLayoutN from section_layout_N,
     * itemRowN from item_row_N, switchRowN from switch_row_N, actionButtonN from action_button_N
     * and iconImageN from icon_image_N. toggleGroup is bound from toggle_group_1.
     */
    public final LinearLayout sectionLayout1;
    public final MaterialButtonToggleGroup toggleGroup;

    public final SwitchPreferenceLayout switchRow1;
    public final LinearLayout sectionLayout2;
    /**
     * Card rows are stored as CardContentBinding objects rather than views, so callers reach each
     * row's children through the nested binding.
     */
    public final CardContentBinding itemRow1;
    public final SwitchPreferenceLayout switchRow2;

    public final Button actionButton1;
    public final SwitchPreferenceLayout switchRow3;
    public final ImageView iconImage1;
    public final SwitchPreferenceLayout switchRow4;

    public final ImageView iconImage2;
    public final LinearLayout sectionLayout3;
    public final CardContentBinding itemRow2;
    public final CardContentBinding itemRow3;

    public final CardContentBinding itemRow4;
    public final CardContentBinding itemRow5;
    public final LinearLayout sectionLayout4;
    public final LinearLayout sectionLayout5;

    public final LinearLayout sectionLayout6;
    public final CardContentBinding itemRow6;
    public final SwitchPreferenceLayout switchRow5;
    public final CardContentBinding itemRow7;

    public final CardContentBinding itemRow8;
    public final LinearLayout sectionLayout7;
    public final CardContentBinding itemRow9;
    public final CardContentBinding itemRow10;

    public final CardContentBinding itemRow11;
    public final CardContentBinding itemRow12;
    public final LinearLayout sectionLayout8;
    public final CardContentBinding itemRow13;

    public final CardContentBinding itemRow14;
    public final LinearLayout sectionLayout9;
    public final CardContentBinding itemRow15;
    public final CardContentBinding itemRow16;

    public final CardContentBinding itemRow17;
    public final CardContentBinding itemRow18;
    public final CardContentBinding itemRow19;
    public final LinearLayout sectionLayout10;
    public final CardContentBinding itemRow20;

    public final CardContentBinding itemRow21;
    public final CardContentBinding itemRow22;
    public final CardContentBinding itemRow23;
    public final LinearLayout sectionLayout11;
    public final CardContentBinding itemRow24;

    public final CardContentBinding itemRow25;
    public final LinearLayout sectionLayout12;
    public final CardContentBinding itemRow26;
    public final CardContentBinding itemRow27;

    public final CardContentBinding itemRow28;
    public final CardContentBinding itemRow29;
    public final Button actionButton2;
    public final CardContentBinding itemRow30;

    public final SwitchPreferenceLayout switchRow6;
    public final SwitchPreferenceLayout switchRow7;
    public final LinearLayout sectionLayout13;
    public final Button actionButton3;
    public final CardContentBinding itemRow31;

    public final LinearLayout sectionLayout14;

    /**
     * Parameter order must match the argument list at the end of bind exactly. Many neighbouring
     * parameters share a type (LinearLayout, CardContentBinding, SwitchPreferenceLayout), so a
     * swapped pair still compiles and quietly points a field at the wrong view.
     */
    private SettingsScrollBinding2(ScrollView rootView,
                                   LinearLayout sectionLayout1,
                                   MaterialButtonToggleGroup toggleGroup,
                                   SwitchPreferenceLayout switchRow1,
                                   LinearLayout sectionLayout2,
                                   CardContentBinding itemRow1,
                                   SwitchPreferenceLayout switchRow2,
                                   Button actionButton1,
                                   SwitchPreferenceLayout switchRow3,
                                   ImageView iconImage1,
                                   SwitchPreferenceLayout switchRow4,
                                   ImageView iconImage2,
                                   LinearLayout sectionLayout3,
                                   CardContentBinding itemRow2,
                                   CardContentBinding itemRow3,
                                   CardContentBinding itemRow4,
                                   CardContentBinding itemRow5,
                                   LinearLayout sectionLayout4,
                                   LinearLayout sectionLayout5,
                                   LinearLayout sectionLayout6,
                                   CardContentBinding itemRow6,
                                   SwitchPreferenceLayout switchRow5,
                                   CardContentBinding itemRow7,
                                   CardContentBinding itemRow8,
                                   LinearLayout sectionLayout7,
                                   CardContentBinding itemRow9,
                                   CardContentBinding itemRow10,
                                   CardContentBinding itemRow11,
                                   CardContentBinding itemRow12,
                                   LinearLayout sectionLayout8,
                                   CardContentBinding itemRow13,
                                   CardContentBinding itemRow14,
                                   LinearLayout sectionLayout9,
                                   CardContentBinding itemRow15,
                                   CardContentBinding itemRow16,
                                   CardContentBinding itemRow17,
                                   CardContentBinding itemRow18,
                                   CardContentBinding itemRow19,
                                   LinearLayout sectionLayout10,
                                   CardContentBinding itemRow20,
                                   CardContentBinding itemRow21,
                                   CardContentBinding itemRow22,
                                   CardContentBinding itemRow23,
                                   LinearLayout sectionLayout11,
                                   CardContentBinding itemRow24,
                                   CardContentBinding itemRow25,
                                   LinearLayout sectionLayout12,
                                   CardContentBinding itemRow26,
                                   CardContentBinding itemRow27,
                                   CardContentBinding itemRow28,
                                   CardContentBinding itemRow29,
                                   Button actionButton2,
                                   CardContentBinding itemRow30,
                                   SwitchPreferenceLayout switchRow6,
                                   SwitchPreferenceLayout switchRow7,
                                   LinearLayout sectionLayout13,
                                   Button actionButton3,
                                   CardContentBinding itemRow31,
                                   LinearLayout sectionLayout14) {
        this.rootView = rootView;
        this.sectionLayout1 = sectionLayout1;
        this.toggleGroup = toggleGroup;
        this.switchRow1 = switchRow1;
        this.sectionLayout2 = sectionLayout2;
        this.itemRow1 = itemRow1;
        this.switchRow2 = switchRow2;
        this.actionButton1 = actionButton1;
        this.switchRow3 = switchRow3;
        this.iconImage1 = iconImage1;
        this.switchRow4 = switchRow4;
        this.iconImage2 = iconImage2;
        this.sectionLayout3 = sectionLayout3;
        this.itemRow2 = itemRow2;
        this.itemRow3 = itemRow3;
        this.itemRow4 = itemRow4;
        this.itemRow5 = itemRow5;
        this.sectionLayout4 = sectionLayout4;
        this.sectionLayout5 = sectionLayout5;
        this.sectionLayout6 = sectionLayout6;
        this.itemRow6 = itemRow6;
        this.switchRow5 = switchRow5;
        this.itemRow7 = itemRow7;
        this.itemRow8 = itemRow8;
        this.sectionLayout7 = sectionLayout7;
        this.itemRow9 = itemRow9;
        this.itemRow10 = itemRow10;
        this.itemRow11 = itemRow11;
        this.itemRow12 = itemRow12;
        this.sectionLayout8 = sectionLayout8;
        this.itemRow13 = itemRow13;
        this.itemRow14 = itemRow14;
        this.sectionLayout9 = sectionLayout9;
        this.itemRow15 = itemRow15;
        this.itemRow16 = itemRow16;
        this.itemRow17 = itemRow17;
        this.itemRow18 = itemRow18;
        this.itemRow19 = itemRow19;
        this.sectionLayout10 = sectionLayout10;
        this.itemRow20 = itemRow20;
        this.itemRow21 = itemRow21;
        this.itemRow22 = itemRow22;
        this.itemRow23 = itemRow23;
        this.sectionLayout11 = sectionLayout11;
        this.itemRow24 = itemRow24;
        this.itemRow25 = itemRow25;
        this.sectionLayout12 = sectionLayout12;
        this.itemRow26 = itemRow26;
        this.itemRow27 = itemRow27;
        this.itemRow28 = itemRow28;
        this.itemRow29 = itemRow29;
        this.actionButton2 = actionButton2;
        this.itemRow30 = itemRow30;
        this.switchRow6 = switchRow6;
        this.switchRow7 = switchRow7;
        this.sectionLayout13 = sectionLayout13;
        this.actionButton3 = actionButton3;
        this.itemRow31 = itemRow31;
        this.sectionLayout14 = sectionLayout14;
    }

    /**
     * Looks up every required descendant of view by ID and throws on the first one that is absent.
     * The lookups run in a fixed order, so when several IDs are missing the message names only the
     * earliest in this sequence. A partial binding is never returned: either every view is found
     * or the method throws.
     */
    public static SettingsScrollBinding2 bind(View view) {
        // resId is reassigned before each lookup, so the exception message names the ID just
        // searched for, never one from an earlier step.
        int resId = ViewIds.section_layout_1;
        LinearLayout sectionLayout1 = ViewBindings.findChildViewById(view, resId);
        if (sectionLayout1 == null) {
            // The message uses the resource name from getResourceName rather than the raw int, so
            // the failure identifies the view by its layout ID.
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }

        resId = ViewIds.toggle_group_1;
        MaterialButtonToggleGroup toggleGroup = ViewBindings.findChildViewById(view, resId);
        if (toggleGroup == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }

        resId = ViewIds.switch_row_1;
        SwitchPreferenceLayout switchRow1 = ViewBindings.findChildViewById(view, resId);
        if (switchRow1 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }

        resId = ViewIds.section_layout_2;
        LinearLayout sectionLayout2 = ViewBindings.findChildViewById(view, resId);
        if (sectionLayout2 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }

        // Card rows are fetched as a plain View because the field holds a nested binding, not the
        // view itself. Any further type expectations on the row are left to
        // CardContentBinding.bind.
        resId = ViewIds.item_row_1;
        View itemRow1 = ViewBindings.findChildViewById(view, resId);
        if (itemRow1 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        // The row is wrapped only after its null check, so CardContentBinding.bind is never handed
        // null. Nothing here catches, so any exception from that call leaves this bind unchanged
        // and no binding is returned.
        CardContentBinding itemRow1Binding = CardContentBinding.bind(itemRow1);

        resId = ViewIds.switch_row_2;
        SwitchPreferenceLayout switchRow2 = ViewBindings.findChildViewById(view, resId);
        if (switchRow2 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }

        resId = ViewIds.action_button_1;
        Button actionButton1 = ViewBindings.findChildViewById(view, resId);
        if (actionButton1 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }

        resId = ViewIds.switch_row_3;
        SwitchPreferenceLayout switchRow3 = ViewBindings.findChildViewById(view, resId);
        if (switchRow3 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }

        resId = ViewIds.icon_image_1;
        ImageView iconImage1 = ViewBindings.findChildViewById(view, resId);
        if (iconImage1 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }

        resId = ViewIds.switch_row_4;
        SwitchPreferenceLayout switchRow4 = ViewBindings.findChildViewById(view, resId);
        if (switchRow4 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }

        resId = ViewIds.icon_image_2;
        ImageView iconImage2 = ViewBindings.findChildViewById(view, resId);
        if (iconImage2 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }

        resId = ViewIds.section_layout_3;
        LinearLayout sectionLayout3 = ViewBindings.findChildViewById(view, resId);
        if (sectionLayout3 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }

        resId = ViewIds.item_row_2;
        View itemRow2 = ViewBindings.findChildViewById(view, resId);
        if (itemRow2 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow2Binding = CardContentBinding.bind(itemRow2);

        resId = ViewIds.item_row_3;
        View itemRow3 = ViewBindings.findChildViewById(view, resId);
        if (itemRow3 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow3Binding = CardContentBinding.bind(itemRow3);

        resId = ViewIds.item_row_4;
        View itemRow4 = ViewBindings.findChildViewById(view, resId);
        if (itemRow4 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow4Binding = CardContentBinding.bind(itemRow4);

        resId = ViewIds.item_row_5;
        View itemRow5 = ViewBindings.findChildViewById(view, resId);
        if (itemRow5 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow5Binding = CardContentBinding.bind(itemRow5);

        resId = ViewIds.section_layout_4;
        LinearLayout sectionLayout4 = ViewBindings.findChildViewById(view, resId);
        if (sectionLayout4 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }

        resId = ViewIds.section_layout_5;
        LinearLayout sectionLayout5 = ViewBindings.findChildViewById(view, resId);
        if (sectionLayout5 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }

        resId = ViewIds.section_layout_6;
        LinearLayout sectionLayout6 = ViewBindings.findChildViewById(view, resId);
        if (sectionLayout6 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }

        resId = ViewIds.item_row_6;
        View itemRow6 = ViewBindings.findChildViewById(view, resId);
        if (itemRow6 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow6Binding = CardContentBinding.bind(itemRow6);

        resId = ViewIds.switch_row_5;
        SwitchPreferenceLayout switchRow5 = ViewBindings.findChildViewById(view, resId);
        if (switchRow5 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }

        resId = ViewIds.item_row_7;
        View itemRow7 = ViewBindings.findChildViewById(view, resId);
        if (itemRow7 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow7Binding = CardContentBinding.bind(itemRow7);

        resId = ViewIds.item_row_8;
        View itemRow8 = ViewBindings.findChildViewById(view, resId);
        if (itemRow8 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow8Binding = CardContentBinding.bind(itemRow8);

        resId = ViewIds.section_layout_7;
        LinearLayout sectionLayout7 = ViewBindings.findChildViewById(view, resId);
        if (sectionLayout7 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }

        resId = ViewIds.item_row_9;
        View itemRow9 = ViewBindings.findChildViewById(view, resId);
        if (itemRow9 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow9Binding = CardContentBinding.bind(itemRow9);

        resId = ViewIds.item_row_10;
        View itemRow10 = ViewBindings.findChildViewById(view, resId);
        if (itemRow10 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow10Binding = CardContentBinding.bind(itemRow10);

        resId = ViewIds.item_row_11;
        View itemRow11 = ViewBindings.findChildViewById(view, resId);
        if (itemRow11 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow11Binding = CardContentBinding.bind(itemRow11);

        resId = ViewIds.item_row_12;
        View itemRow12 = ViewBindings.findChildViewById(view, resId);
        if (itemRow12 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow12Binding = CardContentBinding.bind(itemRow12);

        resId = ViewIds.section_layout_8;
        LinearLayout sectionLayout8 = ViewBindings.findChildViewById(view, resId);
        if (sectionLayout8 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }

        resId = ViewIds.item_row_13;
        View itemRow13 = ViewBindings.findChildViewById(view, resId);
        if (itemRow13 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow13Binding = CardContentBinding.bind(itemRow13);

        resId = ViewIds.item_row_14;
        View itemRow14 = ViewBindings.findChildViewById(view, resId);
        if (itemRow14 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow14Binding = CardContentBinding.bind(itemRow14);

        resId = ViewIds.section_layout_9;
        LinearLayout sectionLayout9 = ViewBindings.findChildViewById(view, resId);
        if (sectionLayout9 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }

        resId = ViewIds.item_row_15;
        View itemRow15 = ViewBindings.findChildViewById(view, resId);
        if (itemRow15 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow15Binding = CardContentBinding.bind(itemRow15);

        resId = ViewIds.item_row_16;
        View itemRow16 = ViewBindings.findChildViewById(view, resId);
        if (itemRow16 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow16Binding = CardContentBinding.bind(itemRow16);

        resId = ViewIds.item_row_17;
        View itemRow17 = ViewBindings.findChildViewById(view, resId);
        if (itemRow17 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow17Binding = CardContentBinding.bind(itemRow17);

        resId = ViewIds.item_row_18;
        View itemRow18 = ViewBindings.findChildViewById(view, resId);
        if (itemRow18 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow18Binding = CardContentBinding.bind(itemRow18);

        resId = ViewIds.item_row_19;
        View itemRow19 = ViewBindings.findChildViewById(view, resId);
        if (itemRow19 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow19Binding = CardContentBinding.bind(itemRow19);

        resId = ViewIds.section_layout_10;
        LinearLayout sectionLayout10 = ViewBindings.findChildViewById(view, resId);
        if (sectionLayout10 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }

        resId = ViewIds.item_row_20;
        View itemRow20 = ViewBindings.findChildViewById(view, resId);
        if (itemRow20 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow20Binding = CardContentBinding.bind(itemRow20);

        resId = ViewIds.item_row_21;
        View itemRow21 = ViewBindings.findChildViewById(view, resId);
        if (itemRow21 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow21Binding = CardContentBinding.bind(itemRow21);

        resId = ViewIds.item_row_22;
        View itemRow22 = ViewBindings.findChildViewById(view, resId);
        if (itemRow22 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow22Binding = CardContentBinding.bind(itemRow22);

        resId = ViewIds.item_row_23;
        View itemRow23 = ViewBindings.findChildViewById(view, resId);
        if (itemRow23 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow23Binding = CardContentBinding.bind(itemRow23);

        resId = ViewIds.section_layout_11;
        LinearLayout sectionLayout11 = ViewBindings.findChildViewById(view, resId);
        if (sectionLayout11 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }

        resId = ViewIds.item_row_24;
        View itemRow24 = ViewBindings.findChildViewById(view, resId);
        if (itemRow24 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow24Binding = CardContentBinding.bind(itemRow24);

        resId = ViewIds.item_row_25;
        View itemRow25 = ViewBindings.findChildViewById(view, resId);
        if (itemRow25 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow25Binding = CardContentBinding.bind(itemRow25);

        resId = ViewIds.section_layout_12;
        LinearLayout sectionLayout12 = ViewBindings.findChildViewById(view, resId);
        if (sectionLayout12 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }

        resId = ViewIds.item_row_26;
        View itemRow26 = ViewBindings.findChildViewById(view, resId);
        if (itemRow26 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow26Binding = CardContentBinding.bind(itemRow26);

        resId = ViewIds.item_row_27;
        View itemRow27 = ViewBindings.findChildViewById(view, resId);
        if (itemRow27 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow27Binding = CardContentBinding.bind(itemRow27);

        resId = ViewIds.item_row_28;
        View itemRow28 = ViewBindings.findChildViewById(view, resId);
        if (itemRow28 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow28Binding = CardContentBinding.bind(itemRow28);

        resId = ViewIds.item_row_29;
        View itemRow29 = ViewBindings.findChildViewById(view, resId);
        if (itemRow29 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow29Binding = CardContentBinding.bind(itemRow29);

        resId = ViewIds.action_button_2;
        Button actionButton2 = ViewBindings.findChildViewById(view, resId);
        if (actionButton2 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }

        resId = ViewIds.item_row_30;
        View itemRow30 = ViewBindings.findChildViewById(view, resId);
        if (itemRow30 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow30Binding = CardContentBinding.bind(itemRow30);

        resId = ViewIds.switch_row_6;
        SwitchPreferenceLayout switchRow6 = ViewBindings.findChildViewById(view, resId);
        if (switchRow6 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }

        resId = ViewIds.switch_row_7;
        SwitchPreferenceLayout switchRow7 = ViewBindings.findChildViewById(view, resId);
        if (switchRow7 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }

        resId = ViewIds.section_layout_13;
        LinearLayout sectionLayout13 = ViewBindings.findChildViewById(view, resId);
        if (sectionLayout13 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }

        resId = ViewIds.action_button_3;
        Button actionButton3 = ViewBindings.findChildViewById(view, resId);
        if (actionButton3 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }

        resId = ViewIds.item_row_31;
        View itemRow31 = ViewBindings.findChildViewById(view, resId);
        if (itemRow31 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow31Binding = CardContentBinding.bind(itemRow31);

        resId = ViewIds.section_layout_14;
        LinearLayout sectionLayout14 = ViewBindings.findChildViewById(view, resId);
        if (sectionLayout14 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }

        // The ScrollView cast runs only after every child lookup has succeeded. A root of another
        // type therefore fails with ClassCastException only when all IDs were found, and a missing
        // ID is always reported first. The argument order here must mirror the constructor's
        // parameters one for one.
        return new SettingsScrollBinding2((ScrollView) view, sectionLayout1, toggleGroup, switchRow1, sectionLayout2,
                itemRow1Binding, switchRow2, actionButton1, switchRow3, iconImage1, switchRow4, iconImage2, sectionLayout3,
                itemRow2Binding, itemRow3Binding, itemRow4Binding, itemRow5Binding, sectionLayout4, sectionLayout5, sectionLayout6,
                itemRow6Binding, switchRow5, itemRow7Binding, itemRow8Binding, sectionLayout7, itemRow9Binding, itemRow10Binding,
                itemRow11Binding, itemRow12Binding, sectionLayout8, itemRow13Binding, itemRow14Binding, sectionLayout9,
                itemRow15Binding, itemRow16Binding, itemRow17Binding, itemRow18Binding, itemRow19Binding, sectionLayout10,
                itemRow20Binding, itemRow21Binding, itemRow22Binding, itemRow23Binding, sectionLayout11, itemRow24Binding,
                itemRow25Binding, sectionLayout12, itemRow26Binding, itemRow27Binding, itemRow28Binding, itemRow29Binding,
                actionButton2, itemRow30Binding, switchRow6, switchRow7, sectionLayout13, actionButton3, itemRow31Binding,
                sectionLayout14);
    }

    /**
     * parent goes to the inflater with attachToRoot false. The new root then gets its layout
     * params from parent, and inflate returns the new root rather than parent. bind must receive
     * that root, because it casts it to ScrollView and searches below it.
     */
    public static SettingsScrollBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(LayoutIds.settings_scroll_2, parent, false);
        // Attaching by hand keeps the bound view pointing at the inflated root. When
        // attachToParent is true, parent must not be null, since addView is called on it.
        if (attachToParent) {
            parent.addView(view);
        }
        // bind runs after addView. If a required view is missing while attaching, the exception is
        // thrown with the inflated root already added to parent.
        return SettingsScrollBinding2.bind(view);
    }

    @NonNull
    public ScrollView getRoot() {
        // Returns the same view instance that bind received.
        return rootView;
    }
}
