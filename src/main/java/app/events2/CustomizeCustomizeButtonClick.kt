/*
 * Data-object analytics event that passes only the name vehicle_customize_customize_button_click.
 */
package app.events2

data object CustomizeCustomizeButtonClick : AnalyticsEvent("vehicle_customize_customize_button_click")
