package app.events2

/**
 * Sent as sign_up_from_menu when Plus is signed up for from this entry point.
 */
data object SignUpFromMenu : AnalyticsEvent("sign_up_from_menu")
