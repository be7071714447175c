/*
 * Parameterless event "plus_trial_opt_out", printed as "TrialOptOut".
 */
package app.events2

data object TrialOptOutEvent : AnalyticsEvent("plus_trial_opt_out") {
    override fun toString() = "TrialOptOut"
}
