package app.zonemessage

/**
 * A parking zone's display message as stored in parking_zone_messages.
 */
data class CachedDisplayMessage(val type: String, val text: String)
