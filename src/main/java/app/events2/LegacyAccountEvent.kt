/*
 * Event "create_account_legacy", alongside the express account-creation events.
 */
package app.events2

data object LegacyAccountEvent : AnalyticsEvent("create_account_legacy") {
    override fun toString() = "LegacyAccount"
}
