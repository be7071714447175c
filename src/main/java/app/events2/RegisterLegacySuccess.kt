/*
 * Data-object analytics event that passes only the name onboarding_register_legacy_success.
 */
package app.events2

data object RegisterLegacySuccess : AnalyticsEvent("onboarding_register_legacy_success")
