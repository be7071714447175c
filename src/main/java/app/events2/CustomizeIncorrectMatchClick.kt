/*
 * Data-object analytics event that passes only the name vehicle_customize_incorrect_match_click.
 */
package app.events2

data object CustomizeIncorrectMatchClick : AnalyticsEvent("vehicle_customize_incorrect_match_click")
