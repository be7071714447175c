package app.events2

/**
 * Singleton event, sent as "vehicle_customize_save_new_vehicle" with no extra arguments.
 */
data object CustomizeSaveNewVehicle : AnalyticsEvent("vehicle_customize_save_new_vehicle")
