package onboarding.register


/**
 * A section of a screen that may show an onboarding slide once and is detached with its screen.
 */
interface OnboardingBaseView {

    fun showOnboardingSlideIfNeeded()

    fun detach()

}
