package app.events2

/**
 * Sent when a user on the Plus trial starts a parking.
 */
data object StartParkingPlusTrialUser : AnalyticsEvent("start_parking_plus_trial_user")
