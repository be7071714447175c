/*
 * Data-object analytics event that passes only the name onboarding_transition_to_legacy_error.
 */
package app.events2

data object TransitionToLegacyError : AnalyticsEvent("onboarding_transition_to_legacy_error")
