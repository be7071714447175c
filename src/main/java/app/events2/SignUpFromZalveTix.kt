package app.events2

/**
 * Sent as sign_up_from_family_account when Plus is signed up for from this entry point.
 */
data object SignUpFromZalveTix : AnalyticsEvent("sign_up_from_family_account")
