/*
 * Groups six singleton events that take no arguments in one file. The KDoc above
 * TimeoutSelectedEvent attaches only to it, so the other five have no doc comment.
 */
package app.events2

/**
 * Events of the zone details short-term tab; type strings carry the "zone_details_" prefix.
 */
data object TimeoutSelectedEvent : AnalyticsEvent("zone_details_timeout_selected")
data object EndTimeSelectedEvent : AnalyticsEvent("zone_details_end_time_selected")
data object LoaderShownEvent : AnalyticsEvent("zone_details_loader_shown")
data object MessageShownEvent : AnalyticsEvent("zone_details_message_shown")
data object ParkInWithChangedTimeoutEvent : AnalyticsEvent("zone_details_park_in_with_changed_timeout")
data object TicketReservationStartedEvent : AnalyticsEvent("zone_details_ticket_reservation_started")
