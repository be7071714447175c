/*
 * Sealed base for events: a fixed name and a parameter map, empty unless given.
 */
package app.events2

sealed class AnalyticsEvent(val name : String, val params : Map<String, Any> = emptyMap())
