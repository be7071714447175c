package app.events2

/**
 * Sent as dp_no_supported_browser_found, with no params attached.
 */
data object NoSupportedBrowserFound : AnalyticsEvent("dp_no_supported_browser_found")
