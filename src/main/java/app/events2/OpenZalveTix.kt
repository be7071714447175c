package app.events2

/**
 * Singleton event; every send reports the type "open_family_account".
 */
data object OpenZalveTix : AnalyticsEvent("open_family_account")
