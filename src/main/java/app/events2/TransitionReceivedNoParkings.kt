/*
 * Singleton analytics event with a fixed type string and no arguments.
 */
package app.events2

data object TransitionReceivedNoParkings : AnalyticsEvent("stop_parking_assistance_transition_received_no_parkings")
