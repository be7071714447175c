/*
 * Data-object analytics event that passes only the name vehicle_deleted_vehicle.
 */
package app.events2

data object CustomizeDeletedVehicle : AnalyticsEvent("vehicle_deleted_vehicle")
