/*
 * Data-object analytics event that passes only the name onboarding_transition_to_legacy_success.
 */
package app.events2

data object TransitionToLegacySuccess : AnalyticsEvent("onboarding_transition_to_legacy_success")
