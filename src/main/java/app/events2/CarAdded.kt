package app.events2

/**
 * Singleton event, sent as "vehicle_car_added" with no extra arguments.
 */
data object CarAdded : AnalyticsEvent("vehicle_car_added")
