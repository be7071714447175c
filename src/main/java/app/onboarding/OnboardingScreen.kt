package app.onboarding

import se.drareto.client.android.base.feature.onboarding.OnboardingView
import se.drareto.client.android.base.screen.BaseFragment

/**
 * Subclasses override screenStyle to pick their step; by default it is Default.
 */
open class OnboardingScreen : BaseFragment() {

    var presenter: OnboardingView? = null

    open val screenStyle: OnboardingStep
        get() = OnboardingStep.Default
}
