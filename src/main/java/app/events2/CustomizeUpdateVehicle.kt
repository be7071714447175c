package app.events2

/**
 * Singleton event, sent as "vehicle_customize_update_vehicle" with no extra arguments.
 */
data object CustomizeUpdateVehicle : AnalyticsEvent("vehicle_customize_update_vehicle")
