/*
 * Event "dp_stp_rt_feat_unavailable"; the name is abbreviated, but toString spells it out in full.
 */
package app.events2

data object ReserveTicketFeatureUnavailableEvent : AnalyticsEvent("dp_stp_rt_feat_unavailable") {
    override fun toString() = "ReserveTicketFeatureUnavailable"
}
