/*
 * Data-object analytics event that passes only the name vehicle_customize_new_color_selected.
 */
package app.events2

data object CustomizeNewColorSelected : AnalyticsEvent("vehicle_customize_new_color_selected")
