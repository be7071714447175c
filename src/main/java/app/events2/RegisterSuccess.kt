/*
 * Singleton event sent as stop_parking_assistance_reg_success, with no extra arguments.
 */
package app.events2

data object RegisterSuccess : AnalyticsEvent("stop_parking_assistance_reg_success")
