/*
 * Data-object analytics event that passes only the name vehicle_customize_visualizer_click.
 */
package app.events2

data object CustomizeCustomizeVisualizerClick : AnalyticsEvent("vehicle_customize_visualizer_click")
