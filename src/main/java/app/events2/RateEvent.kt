/*
 * Event "rate" whose fromView string is attached as the parameter "from_view".
 */
package app.events2

data class RateEvent(val fromView: String) :
    AnalyticsEvent("rate", mapOf("from_view" to fromView)) {
    override fun toString() = "Rate(fromView=$fromView)"
}
