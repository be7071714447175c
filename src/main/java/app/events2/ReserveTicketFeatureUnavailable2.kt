/*
 * toString drops the 2, so it reads like ReserveTicketFeatureUnavailable; the type string differs.
 */
package app.events2

/**
 * Sent as dp_ltp_rt_feat_unavailable; toString gives ReserveTicketFeatureUnavailable.
 */
data object ReserveTicketFeatureUnavailable2 : AnalyticsEvent("dp_ltp_rt_feat_unavailable") {
    override fun toString() = "ReserveTicketFeatureUnavailable"
}
