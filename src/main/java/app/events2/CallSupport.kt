/*
 * Data-object analytics event that passes only the name help_call_support.
 */
package app.events2

data object CallSupport : AnalyticsEvent("help_call_support")
