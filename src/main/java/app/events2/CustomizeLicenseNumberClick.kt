/*
 * Data-object analytics event that passes only the name vehicle_customize_license_number_click.
 */
package app.events2

data object CustomizeLicenseNumberClick : AnalyticsEvent("vehicle_customize_license_number_click")
