/*
 * Data-object analytics event that passes only the name onboarding_register_legacy_error.
 */
package app.events2

data object RegisterLegacyError : AnalyticsEvent("onboarding_register_legacy_error")
