/*
 * Data-object analytics event that passes only the name onboarding_welcome_proceed.
 */
package app.events2

data object WelcomeProceed : AnalyticsEvent("onboarding_welcome_proceed")
