/*
 * Singleton analytics event with a fixed type string and no arguments.
 */
package app.events2

data object UnregisterSuccess : AnalyticsEvent("stop_parking_assistance_unreg_success")
