/*
 * Data-object analytics event that passes only the name vehicle_customize_new_model_selected.
 */
package app.events2

data object CustomizeNewModelSelected : AnalyticsEvent("vehicle_customize_new_model_selected")
