/*
 * Data-object analytics event that passes only the name vehicle_customize_change_license_number.
 */
package app.events2

data object CustomizeChangeLicenseNumber : AnalyticsEvent("vehicle_customize_change_license_number")
