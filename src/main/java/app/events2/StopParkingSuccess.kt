/*
 * Singleton "stop_parking_notification_success" analytics event that keeps its default printed
 * name.
 */
package app.events2

public data object StopParkingSuccess: AnalyticsEvent("stop_parking_notification_success")
