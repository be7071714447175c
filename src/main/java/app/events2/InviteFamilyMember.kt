package app.events2

/**
 * Singleton event; every send reports the type "invite_family_member".
 */
data object InviteFamilyMember : AnalyticsEvent("invite_family_member")
