/*
 * Data-object analytics event that passes only the name sign_up_accept_newsletter.
 */
package app.events2

data object SignUpAcceptNewsletter : AnalyticsEvent("sign_up_accept_newsletter")
