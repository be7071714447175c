package app.events2

/**
 * Sent as plus_trial_opt_in when Plus is activated.
 */
data object TrialOptIn : AnalyticsEvent("plus_trial_opt_in")
