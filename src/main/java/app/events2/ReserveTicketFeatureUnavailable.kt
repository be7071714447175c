/*
 * Shares its toString text with ReserveTicketFeatureUnavailable2; the events differ only by type
 * string.
 */
package app.events2

/**
 * Sent as dp_ext_stp_rt_feat_unavailable; toString gives ReserveTicketFeatureUnavailable.
 */
data object ReserveTicketFeatureUnavailable : AnalyticsEvent("dp_ext_stp_rt_feat_unavailable") {
    override fun toString() = "ReserveTicketFeatureUnavailable"
}
