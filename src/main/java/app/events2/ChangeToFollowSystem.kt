package app.events2

/**
 * Sent as change_to_follow_system when the user picks this theme.
 */
data object ChangeToFollowSystem : AnalyticsEvent("change_to_follow_system")
