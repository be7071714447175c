/*
 * Data-object analytics event that passes only the name logout.
 */
package app.events2

data object Logout : AnalyticsEvent("logout")
