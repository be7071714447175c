/*
 * Data-object analytics event that passes only the name onboarding_welcome_register.
 */
package app.events2

data object WelcomeRegister : AnalyticsEvent("onboarding_welcome_register")
