package app.events2

/**
 * Singleton event; every send reports the type "remove_family_member_invitation".
 */
data object RemoveFamilyMemberInvitation : AnalyticsEvent("remove_family_member_invitation")
