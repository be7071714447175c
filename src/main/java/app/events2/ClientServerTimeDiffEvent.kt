/*
 * Event "client_server_time_diff" that sends diff as "diff_in_millis" and from as "from"; both
 * values also appear in toString.
 */
package app.events2

data class ClientServerTimeDiffEvent(val diff: Long, val from: String) :
    AnalyticsEvent(
        "client_server_time_diff",
        mapOf(
            "diff_in_millis" to diff,
            "from" to from
        )
    ) {
    override fun toString() = "ClientServerTimeDiff(diff=$diff, from=$from)"
}
