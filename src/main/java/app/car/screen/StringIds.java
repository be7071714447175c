/*
 * Gives the car screens their R.string ids under local names, so those screens refer to StringIds
 * rather than to R. Each field holds the resource id, not the text, so it must be resolved through
 * a Context or Resources. Most fields share their resource's name, but some do not, so check the
 * right-hand side before renaming a field or a resource.
 */
package app.car.screen;

import se.drareto.client.android.R;

/**
 * String resources of the car screens.
 */
public final class StringIds {

    /**
     * Upper-case fields name upper-case resources one to one.
     */
    public static final int AA_LOCATION_SETTINGS = R.string.AA_LOCATION_SETTINGS;
    public static final int AA_UNAVAILABLE = R.string.AA_UNAVAILABLE;
    public static final int BACK = R.string.BACK;
    public static final int CANCEL = R.string.CANCEL;
    public static final int DEFAULT_ERROR = R.string.DEFAULT_ERROR;
    public static final int DEFAULT_TITLE = R.string.DEFAULT_TITLE;
    public static final int GENERAL_ERROR_MESSAGE = R.string.GENERAL_ERROR_MESSAGE;
    public static final int GRANT = R.string.GRANT;
    public static final int LOCATION_PERMISSION = R.string.LOCATION_PERMISSION;
    public static final int LOCATION_PROVIDERS = R.string.LOCATION_PROVIDERS;
    public static final int NEARBY_PARKINGS = R.string.NEARBY_PARKINGS;
    public static final int NO_NEARBY_PARKINGS = R.string.NO_NEARBY_PARKINGS;
    public static final int PARKED_ACTION = R.string.PARKED_ACTION;
    public static final int PARKED_TITLE = R.string.PARKED_TITLE;
    public static final int b = R.string.car_favorites_empty_row;
    /**
     * close and closeLabel point at two separate resources, not at one shared string.
     */
    public static final int close = R.string.close;
    public static final int closeLabel = R.string.closeLabel;
    public static final int confirmationMessage = R.string.confirmationMessage;
    public static final int cost_label = R.string.cost_label;
    public static final int detailsUnavailableMessage = R.string.detailsUnavailableMessage;
    /**
     * durationLabel and duration_label are two distinct resources; changing one text leaves the
     * other as it is.
     */
    public static final int durationLabel = R.string.durationLabel;
    public static final int duration_label = R.string.duration_label;
    public static final int licenseMessageFormat = R.string.licenseMessageFormat;
    public static final int m = R.string.car_favorites_title;
    public static final int noVehiclesMessage = R.string.noVehiclesMessage;
    public static final int no_parkings = R.string.no_parkings;
    public static final int parked_in_title = R.string.parked_in_title;
    public static final int parking_details_title = R.string.parking_details_title;
    public static final int popToRootMessage = R.string.popToRootMessage;
    public static final int price_format = R.string.price_format;
    /**
     * The resource name has a car_ prefix that the field name drops, and secondaryActionLabel does
     * the same.
     */
    public static final int primaryActionLabel = R.string.car_primaryActionLabel;
    public static final int probableCostLabel = R.string.probableCostLabel;
    public static final int secondaryActionLabel = R.string.car_secondaryActionLabel;
    public static final int stop_parking = R.string.stop_parking;
    public static final int tickets_title = R.string.tickets_title;
    public static final int u = R.string.car_favorites_empty;
    public static final int vehicleListTitle = R.string.vehicleListTitle;
    public static final int zoneDetailsTitle = R.string.zoneDetailsTitle;
}
