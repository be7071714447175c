/*
 * Singleton event whose type string is launch_swish_app_failure on every send.
 */
package app.events2

data object LaunchSwishAppFailure : AnalyticsEvent("launch_swish_app_failure")
