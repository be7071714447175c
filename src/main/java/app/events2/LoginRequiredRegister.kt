package app.events2

/**
 * Singleton event, sent as "login_required_register" with no extra arguments.
 */
data object LoginRequiredRegister : AnalyticsEvent("login_required_register")
