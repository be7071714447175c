package app.onboarding

import se.drareto.client.android.base.feature.onboarding.OnboardingView
import se.drareto.client.android.base.screen.BaseFragment

/**
 * Subclasses override getScreenStyle to pick their step; by default it is Default.
 */
open class OnboardingScreen : BaseFragment() {

    var presenter: OnboardingView? = null

    open fun getScreenStyle(): OnboardingStep {
        return OnboardingStep.Default
    }
}
