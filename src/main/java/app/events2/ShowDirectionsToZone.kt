/*
 * Singleton "show_directions_to_zone" analytics event that keeps the data object's default printed
 * name.
 */
package app.events2

public data object ShowDirectionsToZone: AnalyticsEvent("show_directions_to_zone")
