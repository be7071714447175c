/*
 * Adds no members to BaseScreen; createSlidePresenter hands it to OnboardingSlidePresenter.
 */
package onboarding.register

import errors.BaseScreen

interface OnboardingSlideView : BaseScreen {

}
