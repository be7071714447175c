/*
 * Singleton event whose type string is poll_for_status on every send.
 */
package app.events2

data object PollForStatus : AnalyticsEvent("poll_for_status")
