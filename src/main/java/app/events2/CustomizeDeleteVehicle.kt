/*
 * Data-object analytics event that passes only the name vehicle_customize_delete_vehicle.
 */
package app.events2

data object CustomizeDeleteVehicle : AnalyticsEvent("vehicle_customize_delete_vehicle")
