/*
 * Relays six R.string ids; unlike the other resource classes, its fields keep the snake_case
 * resource names exactly.
 */
package resources;

import se.drareto.client.android.R;

/**
 * String resources of the customize-vehicle dialogs.
 */
public final class StringRes {

    public static final int customize_vehicle_dialog_message =
            R.string.customize_vehicle_dialog_message;
    public static final int customize_vehicle_dialog_title =
            R.string.customize_vehicle_dialog_title;
    /**
     * The incorrect_match group has a title and three labels named after the positive, negative
     * and neutral button slots of Android dialogs.
     */
    public static final int incorrect_match_negative = R.string.incorrect_match_negative;
    public static final int incorrect_match_neutral = R.string.incorrect_match_neutral;
    public static final int incorrect_match_positive = R.string.incorrect_match_positive;
    public static final int incorrect_match_title = R.string.incorrect_match_title;
}
