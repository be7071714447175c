/*
 * Data-object analytics event that passes only the name start_parking_android_auto.
 */
package app.events2

data object StartParking : AnalyticsEvent("start_parking_android_auto")
