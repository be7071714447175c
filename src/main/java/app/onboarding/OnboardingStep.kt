/*
 * Enumerates four onboarding steps, in declaration order Welcome through Default.
 */
package app.onboarding

enum class OnboardingStep {
    Welcome,
    Start,
    BankID,
    Default,
}
