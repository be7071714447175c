package onboarding.register

import errors.BaseZoneView

/**
 * Extends BaseZoneView rather than BaseScreen, unlike the other onboarding views.
 */
interface OnboardingBaseView : BaseZoneView {

    override fun refresh()

}
