/*
 * inflate builds settings_scroll_2 and passes its root to bind, which runs 58 ID lookups in a
 * fixed order over section LinearLayouts, one button toggle group, switch rows, buttons, icon
 * images and 31 card rows. Each card row is wrapped at once in its own CardContentBinding, so
 * callers get nested bindings for those rows and plain views for the rest. The first missing ID
 * ends bind with a NullPointerException; once all are found, the root is cast to ScrollView and
 * the 59 values go to the constructor in one long positional list. The class keeps no state beyond
 * those final references.
 */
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
public final class FragmentDebugSettingsBinding {

    /**
     * Kept private and exposed through getRoot, which returns it already typed as the ScrollView
     * that bind cast it to.
     */
    private final ScrollView rootView;

    /**
     * Each field is bound from the ID of the matching name: sectionLayoutN from section_layout_N,
     * itemRowN from item_row_N, switchRowN from switch_row_N, actionButtonN from action_button_N
     * and iconImageN from icon_image_N. contentSwitcher is bound from toggle_group_1.
     */
    public final LinearLayout sectionLayout1;
    /**
     * The only MaterialButtonToggleGroup here, found by the second lookup in bind, right after
     * section_layout_1.
     */
    public final MaterialButtonToggleGroup contentSwitcher;

    /**
     * SwitchPreferenceLayout from switch_row_1, the third lookup and the first of seven switch
     * rows.
     */
    public final SwitchPreferenceLayout debugSwitch;
    /**
     * The fourteen section fields are looked up between the rows rather than in one block;
     * section_layout_2 is lookup 4 and is followed by item_row_1, three switch rows,
     * action_button_1 and both icon images.
     */
    public final LinearLayout sectionLayout2;
    /**
     * Card rows are stored as CardContentBinding objects rather than views, so callers reach each
     * row's children through the nested binding.
     */
    public final CardContentBinding createSolteTraLayout;
    /**
     * From switch_row_2, the sixth lookup, checked only after the item_row_1 binding has been
     * built.
     */
    public final SwitchPreferenceLayout localFeatureSwitch;

    /**
     * From action_button_1, the seventh lookup; the other two buttons are checked 44 and 49
     * lookups later.
     */
    public final Button firstButton;
    /**
     * From switch_row_3, the eighth lookup.
     */
    public final SwitchPreferenceLayout customBaseUrlSwitch;
    /**
     * ImageView from icon_image_1, the ninth lookup, found between switch_row_3 and switch_row_4.
     */
    public final ImageView customParkingZoneSearchUrlSwitchDivider;
    /**
     * From switch_row_4, the tenth lookup, directly after icon_image_1.
     */
    public final SwitchPreferenceLayout customParkingZoneSearchUrlSwitch;

    /**
     * ImageView from icon_image_2, the eleventh lookup; customWebPageBaseUrlSwitch is bound ten
     * lookups later from switch_row_5.
     */
    public final ImageView customWebPageBaseUrlSwitchDivider;
    /**
     * From section_layout_3, lookup 12, which is followed by a run of four card rows, item_row_2
     * to item_row_5.
     */
    public final LinearLayout sectionLayout3;
    /**
     * Nested binding made from item_row_2, the 13th lookup.
     */
    public final CardContentBinding featureUnavailableShowDialogLayout;
    /**
     * Nested binding made from item_row_3, the 14th lookup.
     */
    public final CardContentBinding showLocalFeatureConfigurationLayout;

    /**
     * Nested binding made from item_row_4, the 15th lookup.
     */
    public final CardContentBinding messageShowBasicLayout;
    /**
     * Nested binding made from item_row_5, the 16th lookup.
     */
    public final CardContentBinding messageShowWithImageLayout;
    /**
     * From section_layout_4, lookup 17; sectionLayout5 and sectionLayout6 follow as lookups 18 and
     * 19.
     */
    public final LinearLayout sectionLayout4;
    public final LinearLayout sectionLayout5;

    public final LinearLayout sectionLayout6;
    /**
     * Nested binding made from item_row_6, the 20th lookup.
     */
    public final CardContentBinding messageShowWithLinkLayout;
    /**
     * From switch_row_5, lookup 21, between the item_row_6 and item_row_7 cards.
     */
    public final SwitchPreferenceLayout customWebPageBaseUrlSwitch;
    /**
     * Nested binding made from item_row_7, the 22nd lookup.
     */
    public final CardContentBinding messageFullLayout;

    /**
     * Nested binding made from item_row_8, the 23rd lookup.
     */
    public final CardContentBinding onboardingActivityWelcomeShowLayout;
    public final LinearLayout sectionLayout7;
    /**
     * Nested binding made from item_row_9, the 25th lookup, right after section_layout_7.
     */
    public final CardContentBinding onboardingActivityWelcomeSignOutAndShowLayout;
    /**
     * Nested binding made from item_row_10, the 26th lookup.
     */
    public final CardContentBinding onboardingActivityBankIdShowLayout;

    /**
     * Nested binding made from item_row_11, the 27th lookup.
     */
    public final CardContentBinding onboardingActivityBillingInfoShowLayout;
    /**
     * Nested binding made from item_row_12, the 28th lookup.
     */
    public final CardContentBinding onboardingActivityPaymentMethodShowLayout;
    /**
     * From section_layout_8, lookup 29, followed by the item_row_13 and item_row_14 cards.
     */
    public final LinearLayout sectionLayout8;
    /**
     * Nested binding made from item_row_13, the 30th lookup.
     */
    public final CardContentBinding onboardingDialogRegisterStartShowLayout;

    /**
     * Nested binding made from item_row_14, the 31st lookup.
     */
    public final CardContentBinding onboardingDialogRegisterStartSignOutAndShowLayout;
    /**
     * From section_layout_9, lookup 32, which is followed by five card rows, item_row_15 to
     * item_row_19.
     */
    public final LinearLayout sectionLayout9;
    /**
     * Nested binding made from item_row_15, the 33rd lookup.
     */
    public final CardContentBinding onboardingDialogBankIdShowLayout;
    /**
     * Nested binding made from item_row_16, the 34th lookup.
     */
    public final CardContentBinding onboardingDialogBillingInfoShowLayout;

    /**
     * Nested binding made from item_row_17, the 35th lookup.
     */
    public final CardContentBinding onboardingDialogPaymentMethodShowLayout;
    /**
     * Nested binding made from item_row_18, the 36th lookup.
     */
    public final CardContentBinding onboardingDialogRegisterNotCompletedShowLayout;
    /**
     * Nested binding made from item_row_19, the 37th lookup.
     */
    public final CardContentBinding onboardingSlidesMapLayout;
    /**
     * From section_layout_10, lookup 38, followed by item_row_20 to item_row_23.
     */
    public final LinearLayout sectionLayout10;
    /**
     * Nested binding made from item_row_20, the 39th lookup.
     */
    public final CardContentBinding onboardingSlidesCyraToLayout;

    /**
     * Nested binding made from item_row_21, the 40th lookup.
     */
    public final CardContentBinding uiComponentsLayout;
    /**
     * Nested binding made from item_row_22, the 41st lookup.
     */
    public final CardContentBinding directPaymentSetupPaypalLayout;
    /**
     * Nested binding made from item_row_23, the 42nd lookup.
     */
    public final CardContentBinding directPaymentShowDirectPaymentFailedLayout;
    /**
     * From section_layout_11, lookup 43, followed by item_row_24 and item_row_25.
     */
    public final LinearLayout sectionLayout11;
    /**
     * Nested binding made from item_row_24, the 44th lookup.
     */
    public final CardContentBinding directPaymentShowGooglePayConfirmLayout;

    /**
     * Nested binding made from item_row_25, the 45th lookup.
     */
    public final CardContentBinding directPaymentShowPaymentCardNotAddedLayout;
    /**
     * From section_layout_12, lookup 46, followed by four card rows, action_button_2, item_row_30
     * and two switch rows.
     */
    public final LinearLayout sectionLayout12;
    /**
     * Nested binding made from item_row_26, the 47th lookup.
     */
    public final CardContentBinding plusShowIntro;
    /**
     * Nested binding made from item_row_27, the 48th lookup.
     */
    public final CardContentBinding plusSignUp;

    /**
     * Nested binding made from item_row_28, the 49th lookup.
     */
    public final CardContentBinding plusOptOut;
    /**
     * Nested binding made from item_row_29, the 50th lookup.
     */
    public final CardContentBinding plusSignUpOrOptOut;
    /**
     * From action_button_2, lookup 51, between the item_row_29 and item_row_30 cards.
     */
    public final Button secondButton;
    /**
     * Nested binding made from item_row_30, the 52nd lookup.
     */
    public final CardContentBinding loginRequiredExpressParkingAllowed;

    /**
     * From switch_row_6, lookup 53.
     */
    public final SwitchPreferenceLayout webToggleOne;
    /**
     * From switch_row_7, lookup 54 and the last of the switch rows.
     */
    public final SwitchPreferenceLayout webToggleTwo;
    /**
     * From section_layout_13, lookup 55, followed by action_button_3 and item_row_31.
     */
    public final LinearLayout sectionLayout13;
    /**
     * From action_button_3, lookup 56.
     */
    public final Button thirdButton;
    /**
     * Nested binding made from item_row_31, the 57th lookup and the last card row.
     */
    public final CardContentBinding loginRequiredExpressParkingNotAllowed;

    /**
     * From section_layout_14, the 58th and last lookup.
     */
    public final LinearLayout sectionLayout14;

    /**
     * Parameter order must match the argument list at the end of bind exactly. Many neighbouring
     * parameters share a type (LinearLayout, CardContentBinding, SwitchPreferenceLayout), so a
     * swapped pair still compiles and quietly points a field at the wrong view.
     */
    private FragmentDebugSettingsBinding(ScrollView rootView,
                                   LinearLayout sectionLayout1,
                                   MaterialButtonToggleGroup contentSwitcher,
                                   SwitchPreferenceLayout debugSwitch,
                                   LinearLayout sectionLayout2,
                                   CardContentBinding createSolteTraLayout,
                                   SwitchPreferenceLayout localFeatureSwitch,
                                   Button firstButton,
                                   SwitchPreferenceLayout customBaseUrlSwitch,
                                   ImageView customParkingZoneSearchUrlSwitchDivider,
                                   SwitchPreferenceLayout customParkingZoneSearchUrlSwitch,
                                   ImageView customWebPageBaseUrlSwitchDivider,
                                   LinearLayout sectionLayout3,
                                   CardContentBinding featureUnavailableShowDialogLayout,
                                   CardContentBinding showLocalFeatureConfigurationLayout,
                                   CardContentBinding messageShowBasicLayout,
                                   CardContentBinding messageShowWithImageLayout,
                                   LinearLayout sectionLayout4,
                                   LinearLayout sectionLayout5,
                                   LinearLayout sectionLayout6,
                                   CardContentBinding messageShowWithLinkLayout,
                                   SwitchPreferenceLayout customWebPageBaseUrlSwitch,
                                   CardContentBinding messageFullLayout,
                                   CardContentBinding onboardingActivityWelcomeShowLayout,
                                   LinearLayout sectionLayout7,
                                   CardContentBinding onboardingActivityWelcomeSignOutAndShowLayout,
                                   CardContentBinding onboardingActivityBankIdShowLayout,
                                   CardContentBinding onboardingActivityBillingInfoShowLayout,
                                   CardContentBinding onboardingActivityPaymentMethodShowLayout,
                                   LinearLayout sectionLayout8,
                                   CardContentBinding onboardingDialogRegisterStartShowLayout,
                                   CardContentBinding onboardingDialogRegisterStartSignOutAndShowLayout,
                                   LinearLayout sectionLayout9,
                                   CardContentBinding onboardingDialogBankIdShowLayout,
                                   CardContentBinding onboardingDialogBillingInfoShowLayout,
                                   CardContentBinding onboardingDialogPaymentMethodShowLayout,
                                   CardContentBinding onboardingDialogRegisterNotCompletedShowLayout,
                                   CardContentBinding onboardingSlidesMapLayout,
                                   LinearLayout sectionLayout10,
                                   CardContentBinding onboardingSlidesCyraToLayout,
                                   CardContentBinding uiComponentsLayout,
                                   CardContentBinding directPaymentSetupPaypalLayout,
                                   CardContentBinding directPaymentShowDirectPaymentFailedLayout,
                                   LinearLayout sectionLayout11,
                                   CardContentBinding directPaymentShowGooglePayConfirmLayout,
                                   CardContentBinding directPaymentShowPaymentCardNotAddedLayout,
                                   LinearLayout sectionLayout12,
                                   CardContentBinding plusShowIntro,
                                   CardContentBinding plusSignUp,
                                   CardContentBinding plusOptOut,
                                   CardContentBinding plusSignUpOrOptOut,
                                   Button secondButton,
                                   CardContentBinding loginRequiredExpressParkingAllowed,
                                   SwitchPreferenceLayout webToggleOne,
                                   SwitchPreferenceLayout webToggleTwo,
                                   LinearLayout sectionLayout13,
                                   Button thirdButton,
                                   CardContentBinding loginRequiredExpressParkingNotAllowed,
                                   LinearLayout sectionLayout14) {
        this.rootView = rootView;
        this.sectionLayout1 = sectionLayout1;
        this.contentSwitcher = contentSwitcher;
        this.debugSwitch = debugSwitch;
        this.sectionLayout2 = sectionLayout2;
        // Receives the CardContentBinding built in bind, so this class keeps no direct reference
        // to the item_row_1 view itself; the same holds for every card field.
        this.createSolteTraLayout = createSolteTraLayout;
        this.localFeatureSwitch = localFeatureSwitch;
        this.firstButton = firstButton;
        this.customBaseUrlSwitch = customBaseUrlSwitch;
        this.customParkingZoneSearchUrlSwitchDivider = customParkingZoneSearchUrlSwitchDivider;
        this.customParkingZoneSearchUrlSwitch = customParkingZoneSearchUrlSwitch;
        this.customWebPageBaseUrlSwitchDivider = customWebPageBaseUrlSwitchDivider;
        this.sectionLayout3 = sectionLayout3;
        this.featureUnavailableShowDialogLayout = featureUnavailableShowDialogLayout;
        this.showLocalFeatureConfigurationLayout = showLocalFeatureConfigurationLayout;
        this.messageShowBasicLayout = messageShowBasicLayout;
        this.messageShowWithImageLayout = messageShowWithImageLayout;
        this.sectionLayout4 = sectionLayout4;
        this.sectionLayout5 = sectionLayout5;
        this.sectionLayout6 = sectionLayout6;
        this.messageShowWithLinkLayout = messageShowWithLinkLayout;
        // Assignments follow the parameter order, which is why this switch is set long after its
        // divider, customWebPageBaseUrlSwitchDivider.
        this.customWebPageBaseUrlSwitch = customWebPageBaseUrlSwitch;
        this.messageFullLayout = messageFullLayout;
        this.onboardingActivityWelcomeShowLayout = onboardingActivityWelcomeShowLayout;
        this.sectionLayout7 = sectionLayout7;
        this.onboardingActivityWelcomeSignOutAndShowLayout = onboardingActivityWelcomeSignOutAndShowLayout;
        this.onboardingActivityBankIdShowLayout = onboardingActivityBankIdShowLayout;
        this.onboardingActivityBillingInfoShowLayout = onboardingActivityBillingInfoShowLayout;
        this.onboardingActivityPaymentMethodShowLayout = onboardingActivityPaymentMethodShowLayout;
        this.sectionLayout8 = sectionLayout8;
        this.onboardingDialogRegisterStartShowLayout = onboardingDialogRegisterStartShowLayout;
        this.onboardingDialogRegisterStartSignOutAndShowLayout = onboardingDialogRegisterStartSignOutAndShowLayout;
        this.sectionLayout9 = sectionLayout9;
        this.onboardingDialogBankIdShowLayout = onboardingDialogBankIdShowLayout;
        this.onboardingDialogBillingInfoShowLayout = onboardingDialogBillingInfoShowLayout;
        this.onboardingDialogPaymentMethodShowLayout = onboardingDialogPaymentMethodShowLayout;
        this.onboardingDialogRegisterNotCompletedShowLayout = onboardingDialogRegisterNotCompletedShowLayout;
        this.onboardingSlidesMapLayout = onboardingSlidesMapLayout;
        this.sectionLayout10 = sectionLayout10;
        this.onboardingSlidesCyraToLayout = onboardingSlidesCyraToLayout;
        this.uiComponentsLayout = uiComponentsLayout;
        this.directPaymentSetupPaypalLayout = directPaymentSetupPaypalLayout;
        this.directPaymentShowDirectPaymentFailedLayout = directPaymentShowDirectPaymentFailedLayout;
        this.sectionLayout11 = sectionLayout11;
        this.directPaymentShowGooglePayConfirmLayout = directPaymentShowGooglePayConfirmLayout;
        this.directPaymentShowPaymentCardNotAddedLayout = directPaymentShowPaymentCardNotAddedLayout;
        this.sectionLayout12 = sectionLayout12;
        this.plusShowIntro = plusShowIntro;
        this.plusSignUp = plusSignUp;
        this.plusOptOut = plusOptOut;
        this.plusSignUpOrOptOut = plusSignUpOrOptOut;
        this.secondButton = secondButton;
        this.loginRequiredExpressParkingAllowed = loginRequiredExpressParkingAllowed;
        this.webToggleOne = webToggleOne;
        this.webToggleTwo = webToggleTwo;
        this.sectionLayout13 = sectionLayout13;
        this.thirdButton = thirdButton;
        this.loginRequiredExpressParkingNotAllowed = loginRequiredExpressParkingNotAllowed;
        // Every field is final and assigned exactly once here, so a binding never changes which
        // views it points at.
        this.sectionLayout14 = sectionLayout14;
    }

    /**
     * Looks up every required descendant of view by ID and throws on the first one that is absent.
     * The lookups run in a fixed order, so when several IDs are missing the message names only the
     * earliest in this sequence. A partial binding is never returned: either every view is found
     * or the method throws.
     */
    public static FragmentDebugSettingsBinding bind(View view) {
        // resId is reassigned before each lookup, so the exception message names the ID just
        // searched for, never one from an earlier step.
        int resId = ViewIds.section_layout_1;
        // findChildViewById is generic, so assigning its result to LinearLayout inserts a cast: a
        // view of another class under this ID throws ClassCastException here, before the null
        // check below.
        LinearLayout sectionLayout1 = ViewBindings.findChildViewById(view, resId);
        if (sectionLayout1 == null) {
            // The message uses the resource name from getResourceName rather than the raw int, so
            // the failure identifies the view by its layout ID.
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }

        // A missing toggle group is reported only if section_layout_1 was found, since each check
        // runs only after the one before it passed.
        resId = ViewIds.toggle_group_1;
        MaterialButtonToggleGroup contentSwitcher = ViewBindings.findChildViewById(view, resId);
        if (contentSwitcher == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }

        // Switch rows are kept as SwitchPreferenceLayout views directly, unlike card rows, which
        // get wrapped in a binding.
        resId = ViewIds.switch_row_1;
        SwitchPreferenceLayout debugSwitch = ViewBindings.findChildViewById(view, resId);
        if (debugSwitch == null) {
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
        View createSolteTraLayout = ViewBindings.findChildViewById(view, resId);
        if (createSolteTraLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        // The row is wrapped only after its null check, so CardContentBinding.bind is never handed
        // null. Nothing here catches, so any exception from that call leaves this bind unchanged
        // and no binding is returned.
        CardContentBinding itemRow1Binding = CardContentBinding.bind(createSolteTraLayout);

        // Lookup 6 runs only after CardContentBinding.bind for item_row_1 has returned, so
        // anything thrown by that call hides any later missing ID.
        resId = ViewIds.switch_row_2;
        SwitchPreferenceLayout localFeatureSwitch = ViewBindings.findChildViewById(view, resId);
        if (localFeatureSwitch == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }

        resId = ViewIds.action_button_1;
        Button firstButton = ViewBindings.findChildViewById(view, resId);
        if (firstButton == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }

        resId = ViewIds.switch_row_3;
        SwitchPreferenceLayout customBaseUrlSwitch = ViewBindings.findChildViewById(view, resId);
        if (customBaseUrlSwitch == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }

        resId = ViewIds.icon_image_1;
        ImageView customParkingZoneSearchUrlSwitchDivider = ViewBindings.findChildViewById(view, resId);
        if (customParkingZoneSearchUrlSwitchDivider == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }

        resId = ViewIds.switch_row_4;
        SwitchPreferenceLayout customParkingZoneSearchUrlSwitch = ViewBindings.findChildViewById(view, resId);
        if (customParkingZoneSearchUrlSwitch == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }

        resId = ViewIds.icon_image_2;
        ImageView customWebPageBaseUrlSwitchDivider = ViewBindings.findChildViewById(view, resId);
        if (customWebPageBaseUrlSwitchDivider == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }

        // section_layout_3 is lookup 12, so a layout missing both it and item_row_2 reports only
        // section_layout_3.
        resId = ViewIds.section_layout_3;
        LinearLayout sectionLayout3 = ViewBindings.findChildViewById(view, resId);
        if (sectionLayout3 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }

        resId = ViewIds.item_row_2;
        View featureUnavailableShowDialogLayout = ViewBindings.findChildViewById(view, resId);
        if (featureUnavailableShowDialogLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        // Each nested binding is built as soon as its row passes the null check, so the bindings
        // for rows 1 and 2 already exist if a later lookup throws; they are dropped with the other
        // locals.
        CardContentBinding itemRow2Binding = CardContentBinding.bind(featureUnavailableShowDialogLayout);

        resId = ViewIds.item_row_3;
        View showLocalFeatureConfigurationLayout = ViewBindings.findChildViewById(view, resId);
        if (showLocalFeatureConfigurationLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow3Binding = CardContentBinding.bind(showLocalFeatureConfigurationLayout);

        resId = ViewIds.item_row_4;
        View messageShowBasicLayout = ViewBindings.findChildViewById(view, resId);
        if (messageShowBasicLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow4Binding = CardContentBinding.bind(messageShowBasicLayout);

        resId = ViewIds.item_row_5;
        View messageShowWithImageLayout = ViewBindings.findChildViewById(view, resId);
        if (messageShowWithImageLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow5Binding = CardContentBinding.bind(messageShowWithImageLayout);

        // Sections 4, 5 and 6 are checked back to back with no row between them. If item_row_2 and
        // section_layout_4 were both absent, the message would name item_row_2, which is searched
        // four lookups earlier.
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
        View messageShowWithLinkLayout = ViewBindings.findChildViewById(view, resId);
        if (messageShowWithLinkLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow6Binding = CardContentBinding.bind(messageShowWithLinkLayout);

        resId = ViewIds.switch_row_5;
        // switch_row_5 is the only switch between icon_image_2 and switch_row_6, which is checked
        // 32 lookups later.
        SwitchPreferenceLayout customWebPageBaseUrlSwitch = ViewBindings.findChildViewById(view, resId);
        if (customWebPageBaseUrlSwitch == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }

        resId = ViewIds.item_row_7;
        View messageFullLayout = ViewBindings.findChildViewById(view, resId);
        if (messageFullLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow7Binding = CardContentBinding.bind(messageFullLayout);

        resId = ViewIds.item_row_8;
        View onboardingActivityWelcomeShowLayout = ViewBindings.findChildViewById(view, resId);
        if (onboardingActivityWelcomeShowLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow8Binding = CardContentBinding.bind(onboardingActivityWelcomeShowLayout);

        resId = ViewIds.section_layout_7;
        LinearLayout sectionLayout7 = ViewBindings.findChildViewById(view, resId);
        if (sectionLayout7 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }

        resId = ViewIds.item_row_9;
        View onboardingActivityWelcomeSignOutAndShowLayout = ViewBindings.findChildViewById(view, resId);
        if (onboardingActivityWelcomeSignOutAndShowLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow9Binding = CardContentBinding.bind(onboardingActivityWelcomeSignOutAndShowLayout);

        // The bindings are named by row number and the locals by field name; itemRow10Binding,
        // made from this row, is what fills onboardingActivityBankIdShowLayout in the constructor.
        resId = ViewIds.item_row_10;
        View onboardingActivityBankIdShowLayout = ViewBindings.findChildViewById(view, resId);
        if (onboardingActivityBankIdShowLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow10Binding = CardContentBinding.bind(onboardingActivityBankIdShowLayout);

        resId = ViewIds.item_row_11;
        View onboardingActivityBillingInfoShowLayout = ViewBindings.findChildViewById(view, resId);
        if (onboardingActivityBillingInfoShowLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow11Binding = CardContentBinding.bind(onboardingActivityBillingInfoShowLayout);

        resId = ViewIds.item_row_12;
        View onboardingActivityPaymentMethodShowLayout = ViewBindings.findChildViewById(view, resId);
        if (onboardingActivityPaymentMethodShowLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow12Binding = CardContentBinding.bind(onboardingActivityPaymentMethodShowLayout);

        resId = ViewIds.section_layout_8;
        LinearLayout sectionLayout8 = ViewBindings.findChildViewById(view, resId);
        if (sectionLayout8 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }

        resId = ViewIds.item_row_13;
        View onboardingDialogRegisterStartShowLayout = ViewBindings.findChildViewById(view, resId);
        if (onboardingDialogRegisterStartShowLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow13Binding = CardContentBinding.bind(onboardingDialogRegisterStartShowLayout);

        resId = ViewIds.item_row_14;
        View onboardingDialogRegisterStartSignOutAndShowLayout = ViewBindings.findChildViewById(view, resId);
        if (onboardingDialogRegisterStartSignOutAndShowLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow14Binding = CardContentBinding.bind(onboardingDialogRegisterStartSignOutAndShowLayout);

        resId = ViewIds.section_layout_9;
        LinearLayout sectionLayout9 = ViewBindings.findChildViewById(view, resId);
        if (sectionLayout9 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }

        resId = ViewIds.item_row_15;
        // Rows 15 to 19 run back to back, five lookups each followed by a CardContentBinding.bind,
        // before section_layout_10 is checked.
        View onboardingDialogBankIdShowLayout = ViewBindings.findChildViewById(view, resId);
        if (onboardingDialogBankIdShowLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow15Binding = CardContentBinding.bind(onboardingDialogBankIdShowLayout);

        resId = ViewIds.item_row_16;
        View onboardingDialogBillingInfoShowLayout = ViewBindings.findChildViewById(view, resId);
        if (onboardingDialogBillingInfoShowLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow16Binding = CardContentBinding.bind(onboardingDialogBillingInfoShowLayout);

        resId = ViewIds.item_row_17;
        View onboardingDialogPaymentMethodShowLayout = ViewBindings.findChildViewById(view, resId);
        if (onboardingDialogPaymentMethodShowLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow17Binding = CardContentBinding.bind(onboardingDialogPaymentMethodShowLayout);

        resId = ViewIds.item_row_18;
        View onboardingDialogRegisterNotCompletedShowLayout = ViewBindings.findChildViewById(view, resId);
        if (onboardingDialogRegisterNotCompletedShowLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow18Binding = CardContentBinding.bind(onboardingDialogRegisterNotCompletedShowLayout);

        resId = ViewIds.item_row_19;
        View onboardingSlidesMapLayout = ViewBindings.findChildViewById(view, resId);
        if (onboardingSlidesMapLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow19Binding = CardContentBinding.bind(onboardingSlidesMapLayout);

        resId = ViewIds.section_layout_10;
        LinearLayout sectionLayout10 = ViewBindings.findChildViewById(view, resId);
        if (sectionLayout10 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }

        resId = ViewIds.item_row_20;
        // The row views for 20 to 23 feed itemRow20Binding to itemRow23Binding, which reach
        // onboardingSlidesCyraToLayout through directPaymentShowDirectPaymentFailedLayout only by
        // their position in the constructor call.
        View onboardingSlidesCyraToLayout = ViewBindings.findChildViewById(view, resId);
        if (onboardingSlidesCyraToLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow20Binding = CardContentBinding.bind(onboardingSlidesCyraToLayout);

        resId = ViewIds.item_row_21;
        View uiComponentsLayout = ViewBindings.findChildViewById(view, resId);
        if (uiComponentsLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow21Binding = CardContentBinding.bind(uiComponentsLayout);

        resId = ViewIds.item_row_22;
        View directPaymentSetupPaypalLayout = ViewBindings.findChildViewById(view, resId);
        if (directPaymentSetupPaypalLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow22Binding = CardContentBinding.bind(directPaymentSetupPaypalLayout);

        resId = ViewIds.item_row_23;
        View directPaymentShowDirectPaymentFailedLayout = ViewBindings.findChildViewById(view, resId);
        if (directPaymentShowDirectPaymentFailedLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow23Binding = CardContentBinding.bind(directPaymentShowDirectPaymentFailedLayout);

        resId = ViewIds.section_layout_11;
        LinearLayout sectionLayout11 = ViewBindings.findChildViewById(view, resId);
        if (sectionLayout11 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }

        resId = ViewIds.item_row_24;
        View directPaymentShowGooglePayConfirmLayout = ViewBindings.findChildViewById(view, resId);
        if (directPaymentShowGooglePayConfirmLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow24Binding = CardContentBinding.bind(directPaymentShowGooglePayConfirmLayout);

        resId = ViewIds.item_row_25;
        View directPaymentShowPaymentCardNotAddedLayout = ViewBindings.findChildViewById(view, resId);
        if (directPaymentShowPaymentCardNotAddedLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow25Binding = CardContentBinding.bind(directPaymentShowPaymentCardNotAddedLayout);

        resId = ViewIds.section_layout_12;
        LinearLayout sectionLayout12 = ViewBindings.findChildViewById(view, resId);
        if (sectionLayout12 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }

        resId = ViewIds.item_row_26;
        // plusShowIntro to plusSignUpOrOptOut here are the row views of item_row_26 to
        // item_row_29; the fields of the same names receive the bindings built from them, not
        // these views.
        View plusShowIntro = ViewBindings.findChildViewById(view, resId);
        if (plusShowIntro == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow26Binding = CardContentBinding.bind(plusShowIntro);

        resId = ViewIds.item_row_27;
        View plusSignUp = ViewBindings.findChildViewById(view, resId);
        if (plusSignUp == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow27Binding = CardContentBinding.bind(plusSignUp);

        resId = ViewIds.item_row_28;
        View plusOptOut = ViewBindings.findChildViewById(view, resId);
        if (plusOptOut == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow28Binding = CardContentBinding.bind(plusOptOut);

        resId = ViewIds.item_row_29;
        View plusSignUpOrOptOut = ViewBindings.findChildViewById(view, resId);
        if (plusSignUpOrOptOut == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow29Binding = CardContentBinding.bind(plusSignUpOrOptOut);

        resId = ViewIds.action_button_2;
        // action_button_2 is looked up between item_row_29 and item_row_30, the same place
        // secondButton takes in the constructor.
        Button secondButton = ViewBindings.findChildViewById(view, resId);
        if (secondButton == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }

        resId = ViewIds.item_row_30;
        View loginRequiredExpressParkingAllowed = ViewBindings.findChildViewById(view, resId);
        if (loginRequiredExpressParkingAllowed == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow30Binding = CardContentBinding.bind(loginRequiredExpressParkingAllowed);

        resId = ViewIds.switch_row_6;
        // switch_row_6 and switch_row_7 are checked back to back as lookups 53 and 54.
        SwitchPreferenceLayout webToggleOne = ViewBindings.findChildViewById(view, resId);
        if (webToggleOne == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }

        resId = ViewIds.switch_row_7;
        SwitchPreferenceLayout webToggleTwo = ViewBindings.findChildViewById(view, resId);
        if (webToggleTwo == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }

        resId = ViewIds.section_layout_13;
        LinearLayout sectionLayout13 = ViewBindings.findChildViewById(view, resId);
        if (sectionLayout13 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }

        resId = ViewIds.action_button_3;
        // action_button_3 is lookup 56, so a missing third button is reported only when all 55
        // earlier views were found.
        Button thirdButton = ViewBindings.findChildViewById(view, resId);
        if (thirdButton == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }

        resId = ViewIds.item_row_31;
        View loginRequiredExpressParkingNotAllowed = ViewBindings.findChildViewById(view, resId);
        if (loginRequiredExpressParkingNotAllowed == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }
        CardContentBinding itemRow31Binding = CardContentBinding.bind(loginRequiredExpressParkingNotAllowed);

        resId = ViewIds.section_layout_14;
        // Lookup 58, the last; a layout lacking only this section still runs all 57 earlier
        // lookups and 31 nested binds before throwing.
        LinearLayout sectionLayout14 = ViewBindings.findChildViewById(view, resId);
        if (sectionLayout14 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(resId));
        }

        // The ScrollView cast runs only after every child lookup has succeeded. A root of another
        // type therefore fails with ClassCastException only when all IDs were found, and a missing
        // ID is always reported first. The argument order here must mirror the constructor's
        // parameters one for one.
        return new FragmentDebugSettingsBinding((ScrollView) view, sectionLayout1, contentSwitcher, debugSwitch, sectionLayout2,
                itemRow1Binding, localFeatureSwitch, firstButton, customBaseUrlSwitch, customParkingZoneSearchUrlSwitchDivider, customParkingZoneSearchUrlSwitch, customWebPageBaseUrlSwitchDivider, sectionLayout3,
                itemRow2Binding, itemRow3Binding, itemRow4Binding, itemRow5Binding, sectionLayout4, sectionLayout5, sectionLayout6,
                itemRow6Binding, customWebPageBaseUrlSwitch, itemRow7Binding, itemRow8Binding, sectionLayout7, itemRow9Binding, itemRow10Binding,
                itemRow11Binding, itemRow12Binding, sectionLayout8, itemRow13Binding, itemRow14Binding, sectionLayout9,
                itemRow15Binding, itemRow16Binding, itemRow17Binding, itemRow18Binding, itemRow19Binding, sectionLayout10,
                itemRow20Binding, itemRow21Binding, itemRow22Binding, itemRow23Binding, sectionLayout11, itemRow24Binding,
                itemRow25Binding, sectionLayout12, itemRow26Binding, itemRow27Binding, itemRow28Binding, itemRow29Binding,
                secondButton, itemRow30Binding, webToggleOne, webToggleTwo, sectionLayout13, thirdButton, itemRow31Binding,
                sectionLayout14);
    }

    /**
     * parent goes to the inflater with attachToRoot false. The new root then gets its layout
     * params from parent, and inflate returns the new root rather than parent. bind must receive
     * that root, because it casts it to ScrollView and searches below it.
     */
    public static FragmentDebugSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Each call inflates a new view tree, so bindings from separate inflate calls never share
        // views.
        View view = inflater.inflate(LayoutIds.settings_scroll_2, parent, false);
        // Attaching by hand keeps the bound view pointing at the inflated root. When
        // attachToParent is true, parent must not be null, since addView is called on it.
        if (attachToParent) {
            parent.addView(view);
        }
        // bind runs after addView. If a required view is missing while attaching, the exception is
        // thrown with the inflated root already added to parent.
        return FragmentDebugSettingsBinding.bind(view);
    }

    @NonNull
    public ScrollView getRoot() {
        // Returns the same view instance that bind received.
        return rootView;
    }
}
