/*
 * Data-object analytics event that passes only the name onboarding_welcome_start.
 */
package app.events2

data object WelcomeStart : AnalyticsEvent("onboarding_welcome_start")
