package app.events2

/**
 * Singleton event; every send reports the type "remove_family_member".
 */
data object RemoveFamilyMember : AnalyticsEvent("remove_family_member")
