/*
 * Singleton "stop_parking_notification_failure" analytics event that keeps its default printed
 * name.
 */
package app.events2

public data object StopParkingFailure: AnalyticsEvent("stop_parking_notification_failure")
