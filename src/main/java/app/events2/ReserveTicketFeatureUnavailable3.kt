/*
 * Singleton "dp_ext_ltp_rt_feat_unavailable" analytics event that prints without the trailing 3.
 */
package app.events2

public data object ReserveTicketFeatureUnavailable3: AnalyticsEvent("dp_ext_ltp_rt_feat_unavailable") {
    override fun toString(): String = "ReserveTicketFeatureUnavailable"
}
