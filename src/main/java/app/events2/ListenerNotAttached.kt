package app.events2

/**
 * Sent when a long-term screen message arrives with no listener attached. Sent as ltp_listener_not_attached, with no params attached.
 */
data object ListenerNotAttached : AnalyticsEvent("ltp_listener_not_attached")
