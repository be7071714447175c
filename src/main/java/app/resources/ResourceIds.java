package app.resources;

import se.drareto.client.android.R;

/**
 * Drawables and strings the screens load by name, plus the request code of the customize-vehicle
 * dialog.
 */
public final class ResourceIds {

    public static final int BG = R.drawable.separator;
    public static final int DIALOG_BACKGROUND = R.drawable.dialog_background;
    public static final int G1 = R.drawable.onboarding_map_image;
    public static final int H1 = R.drawable.onboarding_short_term_image;
    public static final int OCCUPANCY_FREE = R.string.OCCUPANCY_FREE;
    public static final int OCCUPANCY_FULL = R.string.OCCUPANCY_FULL;
    public static final int OCCUPANCY_NEARLY_FULL = R.string.OCCUPANCY_NEARLY_FULL;
    public static final int VEHICLE_CONVERTIBLE_CROPPED = R.drawable.vehicle_convertible_cropped;
    public static final int VEHICLE_CONVERTIBLE_CROPPED_SHADING =
            R.drawable.vehicle_convertible_cropped_shading;
    public static final int VEHICLE_CONVERTIBLE_PADDED = R.drawable.vehicle_convertible_padded;
    public static final int VEHICLE_CONVERTIBLE_PADDED_SHADING =
            R.drawable.vehicle_convertible_padded_shading;
    public static final int VEHICLE_DEFAULT_CROPPED = R.drawable.vehicle_default_cropped;
    public static final int VEHICLE_DEFAULT_CROPPED_SHADING =
            R.drawable.vehicle_default_cropped_shading;
    public static final int VEHICLE_DEFAULT_PADDED = R.drawable.vehicle_default_padded;
    public static final int VEHICLE_DEFAULT_PADDED_SHADING =
            R.drawable.vehicle_default_padded_shading;
    public static final int VEHICLE_ELECTRIC_CROPPED = R.drawable.vehicle_electric_cropped;
    public static final int VEHICLE_ELECTRIC_CROPPED_SHADING =
            R.drawable.vehicle_electric_cropped_shading;
    public static final int VEHICLE_ELECTRIC_PADDED = R.drawable.vehicle_electric_padded;
    public static final int VEHICLE_ELECTRIC_PADDED_SHADING =
            R.drawable.vehicle_electric_padded_shading;
    public static final int VEHICLE_ESTATE_CROPPED = R.drawable.vehicle_estate_cropped;
    public static final int VEHICLE_ESTATE_CROPPED_SHADING =
            R.drawable.vehicle_estate_cropped_shading;
    public static final int VEHICLE_ESTATE_PADDED = R.drawable.vehicle_estate_padded;
    public static final int VEHICLE_ESTATE_PADDED_SHADING =
            R.drawable.vehicle_estate_padded_shading;
    public static final int VEHICLE_HATCHBACK_CROPPED = R.drawable.vehicle_hatchback_cropped;
    public static final int VEHICLE_HATCHBACK_CROPPED_SHADING =
            R.drawable.vehicle_hatchback_cropped_shading;
    public static final int VEHICLE_HATCHBACK_PADDED = R.drawable.vehicle_hatchback_padded;
    public static final int VEHICLE_HATCHBACK_PADDED_SHADING =
            R.drawable.vehicle_hatchback_padded_shading;
    public static final int VEHICLE_MOTOR_BIKE_CROPPED = R.drawable.vehicle_motor_bike_cropped;
    public static final int VEHICLE_MOTOR_BIKE_CROPPED_SHADING =
            R.drawable.vehicle_motor_bike_cropped_shading;
    public static final int VEHICLE_MOTOR_BIKE_PADDED = R.drawable.vehicle_motor_bike_padded;
    public static final int VEHICLE_MOTOR_BIKE_PADDED_SHADING =
            R.drawable.vehicle_motor_bike_padded_shading;
    public static final int VEHICLE_SMART_CROPPED = R.drawable.vehicle_smart_cropped;
    public static final int VEHICLE_SMART_CROPPED_SHADING =
            R.drawable.vehicle_smart_cropped_shading;
    public static final int VEHICLE_SMART_PADDED = R.drawable.vehicle_smart_padded;
    public static final int VEHICLE_SMART_PADDED_SHADING = R.drawable.vehicle_smart_padded_shading;
    public static final int VEHICLE_SPORTS_CAR_CROPPED = R.drawable.vehicle_sports_car_cropped;
    public static final int VEHICLE_SPORTS_CAR_CROPPED_SHADING =
            R.drawable.vehicle_sports_car_cropped_shading;
    public static final int VEHICLE_SPORTS_CAR_PADDED = R.drawable.vehicle_sports_car_padded;
    public static final int VEHICLE_SPORTS_CAR_PADDED_SHADING =
            R.drawable.vehicle_sports_car_padded_shading;
    public static final int VEHICLE_SUV_CROPPED = R.drawable.vehicle_suv_cropped;
    public static final int VEHICLE_SUV_CROPPED_SHADING = R.drawable.vehicle_suv_cropped_shading;
    public static final int VEHICLE_SUV_PADDED = R.drawable.vehicle_suv_padded;
    public static final int VEHICLE_SUV_PADDED_SHADING = R.drawable.vehicle_suv_padded_shading;
    public static final int VEHICLE_VAN_CROPPED = R.drawable.vehicle_van_cropped;
    public static final int VEHICLE_VAN_CROPPED_SHADING = R.drawable.vehicle_van_cropped_shading;
    public static final int VEHICLE_VAN_PADDED = R.drawable.vehicle_van_padded;
    public static final int VEHICLE_VAN_PADDED_SHADING = R.drawable.vehicle_van_padded_shading;
    public static final int activeTitle = R.string.activeTitle;
    public static final int alertIcon = R.drawable.alert_icon;
    public static final int billingIllustrationDark = R.drawable.billing_illustration_dark;
    public static final int billingIllustrationLight = R.drawable.billing_illustration_light;
    public static final int braintree_return_url_scheme = R.string.braintree_return_url_scheme;
    public static final int buttonText = R.string.buttonText;
    public static final int canceledTitle = R.string.canceledTitle;
    public static final int checkboxChecked = R.drawable.checkbox_checked;
    public static final int checkboxUnchecked = R.drawable.checkbox_unchecked;
    public static final int cityMessageFormat = R.string.cityMessageFormat;
    public static final int customize_vehicle_dialog = R.id.customize_vehicle_dialog;
    public static final int defaultIcon = R.drawable.default_icon;
    public static final int defaultLogo = R.drawable.default_logo;
    public static final int defaultWebPageTitle = R.string.defaultWebPageTitle;
    public static final int dialogTitle = R.string.dialogTitle;
    public static final int divider = R.drawable.divider;
    public static final int divider_list_with_padding = R.drawable.divider_list_with_padding;
    public static final int edgeAll = R.drawable.edge_all;
    public static final int edgeBottom = R.drawable.edge_bottom;
    public static final int edgeNone = R.drawable.edge_none;
    public static final int edgeTop = R.drawable.edge_top;
    public static final int editIcon = R.drawable.edit_icon;
    public static final int editInvitationTitle = R.string.editInvitationTitle;
    public static final int favoriteIcon = R.drawable.favorite_icon;
    public static final int featureExpressLogo = R.drawable.feature_express_logo;
    public static final int featureLogo = R.drawable.feature_logo;
    public static final int firstStepIcon = R.drawable.first_step_icon;
    public static final int formStepActiveBackground = R.drawable.form_step_active_background;
    public static final int formStepInactiveBackground = R.drawable.form_step_inactive_background;
    public static final int googlePayIcon = R.drawable.google_pay_icon;
    public static final int headerImage = R.drawable.header_image;
    public static final int ic_express_enabled = R.drawable.ic_express_enabled;
    public static final int ic_express_not_enabled = R.drawable.ic_express_not_enabled;
    public static final int ic_menu_about = R.drawable.ic_menu_about;
    public static final int ic_menu_account = R.drawable.ic_menu_account;
    public static final int ic_menu_appearance = R.drawable.ic_menu_appearance;
    public static final int ic_menu_debug_settings = R.drawable.ic_menu_debug_settings;
    public static final int ic_menu_family_account = R.drawable.ic_menu_family_account;
    public static final int ic_menu_favorites = R.drawable.ic_menu_favorites;
    public static final int ic_menu_help = R.drawable.ic_menu_help;
    public static final int ic_menu_legal_notice = R.drawable.ic_menu_legal_notice;
    public static final int ic_menu_logout = R.drawable.ic_menu_logout;
    public static final int ic_menu_manage_business = R.drawable.ic_menu_manage_business;
    public static final int ic_menu_plus = R.drawable.ic_menu_plus;
    public static final int ic_menu_privacy_policy = R.drawable.ic_menu_privacy_policy;
    public static final int ic_menu_rate = R.drawable.ic_menu_rate;
    public static final int ic_menu_share = R.drawable.ic_menu_share;
    public static final int ic_menu_user_agreement = R.drawable.ic_menu_user_agreement;
    public static final int infoIcon = R.drawable.info_icon;
    public static final int invitationActionButton = R.string.invitationActionButton;
    public static final int invite_dialog_success_message = R.string.invite_dialog_success_message;
    public static final int listDivider = R.drawable.list_divider;
    public static final int list_divider = R.drawable.list_divider;
    public static final int markerEvFree = R.drawable.marker_ev_free;
    public static final int markerEvFreeSelected = R.drawable.marker_ev_free_selected;
    public static final int markerEvFull = R.drawable.marker_ev_full;
    public static final int markerEvFullSelected = R.drawable.marker_ev_full_selected;
    public static final int markerEvNearlyFull = R.drawable.marker_ev_nearly_full;
    public static final int markerEvNearlyFullSelected = R.drawable.marker_ev_nearly_full_selected;
    public static final int markerEvUnknown = R.drawable.marker_ev_unknown;
    public static final int markerEvUnknownSelected = R.drawable.marker_ev_unknown_selected;
    public static final int markerFree = R.drawable.marker_free;
    public static final int markerFreeSelected = R.drawable.marker_free_selected;
    public static final int markerFull = R.drawable.marker_full;
    public static final int markerFullSelected = R.drawable.marker_full_selected;
    public static final int markerInactive = R.drawable.marker_inactive;
    public static final int markerInactiveSelected = R.drawable.marker_inactive_selected;
    public static final int markerMultiFree = R.drawable.marker_multi_free;
    public static final int markerMultiFreeSelected = R.drawable.marker_multi_free_selected;
    public static final int markerMultiFull = R.drawable.marker_multi_full;
    public static final int markerMultiFullSelected = R.drawable.marker_multi_full_selected;
    public static final int markerMultiNearlyFull = R.drawable.marker_multi_nearly_full;
    public static final int markerMultiNearlyFullSelected =
            R.drawable.marker_multi_nearly_full_selected;
    public static final int markerMultiUnknown = R.drawable.marker_multi_unknown;
    public static final int markerMultiUnknownSelected = R.drawable.marker_multi_unknown_selected;
    public static final int markerNearlyFull = R.drawable.marker_nearly_full;
    public static final int markerNearlyFullSelected = R.drawable.marker_nearly_full_selected;
    public static final int markerPlain = R.drawable.marker_plain;
    public static final int markerPlainSelected = R.drawable.marker_plain_selected;
    public static final int max_stop_time_format = R.string.max_stop_time_format;
    public static final int noCityMessage = R.string.noCityMessage;
    public static final int notCompletedTitle = R.string.notCompletedTitle;
    public static final int notificationIcon = R.drawable.notification_icon;
    public static final int open_link_error = R.string.open_link_error;
    public static final int payPalIcon = R.drawable.pay_pal_icon;
    public static final int paymentCardIcon = R.drawable.payment_card_icon;
    public static final int paymentMethodDivider = R.drawable.payment_method_divider;
    public static final int paymentMethodTitle = R.string.paymentMethodTitle;
    public static final int plateFormat = R.string.plateFormat;
    public static final int probable_cost_label_disabled = R.string.probable_cost_label_disabled;
    public static final int probable_cost_label_enabled = R.string.probable_cost_label_enabled;
    public static final int ready = R.string.ready;
    public static final int receiptIcon = R.drawable.receipt_icon;
    public static final int registerTitle = R.string.registerTitle;
    public static final int reminder_dialog_message = R.string.reminder_dialog_message;
    public static final int secondStepAltIcon = R.drawable.second_step_alt_icon;
    public static final int secondStepIcon = R.drawable.second_step_icon;
    public static final int select_stop_time_title = R.string.select_stop_time_title;
    public static final int stepOne = R.drawable.step_one;
    public static final int stepThree = R.drawable.step_three;
    public static final int stepTwo = R.drawable.step_two;
    public static final int subtitleBackgroundActive = R.drawable.subtitle_background_active;
    public static final int subtitleBackgroundInactive = R.drawable.subtitle_background_inactive;
    public static final int swishIcon = R.drawable.swish_icon;
    public static final int thirdStepIcon = R.drawable.third_step_icon;
    public static final int ticketIcon = R.drawable.ticket_icon;
    public static final int title_loading = R.string.title_loading;
    public static final int update_timeout_title = R.string.update_timeout_title;
    public static final int vehicle_color_circle = R.drawable.vehicle_color_circle;
    public static final int warningIcon = R.drawable.warning_icon;
    public static final int windowBackground = R.drawable.window_background;
}
