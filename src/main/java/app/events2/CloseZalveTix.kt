package app.events2

/**
 * Singleton event; every send reports the type "close_family_account".
 */
data object CloseZalveTix : AnalyticsEvent("close_family_account")
