/*
 * Parameterless event "network_down", printed as "NetworkDown".
 */
package app.events2

data object NetworkDownEvent : AnalyticsEvent("network_down") {
    override fun toString() = "NetworkDown"
}
