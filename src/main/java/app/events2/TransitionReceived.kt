/*
 * Singleton analytics event with a fixed type string and no arguments.
 */
package app.events2

data object TransitionReceived : AnalyticsEvent("stop_parking_assistance_transition_received")
