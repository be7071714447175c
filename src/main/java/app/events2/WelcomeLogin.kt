/*
 * Data-object analytics event that passes only the name onboarding_welcome_login.
 */
package app.events2

data object WelcomeLogin : AnalyticsEvent("onboarding_welcome_login")
