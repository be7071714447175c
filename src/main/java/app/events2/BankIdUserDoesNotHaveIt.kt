package app.events2

/**
 * Singleton event whose type string is "onboarding_bankid_user_does_not_have_it" for every send.
 */
data object BankIdUserDoesNotHaveIt : AnalyticsEvent("onboarding_bankid_user_does_not_have_it")
