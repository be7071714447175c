/*
 * Data-object analytics event that passes only the name help_email_support.
 */
package app.events2

data object EmailSupport : AnalyticsEvent("help_email_support")
