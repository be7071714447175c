/*
 * Screen contract for an unfinished registration: retry, back navigation, closing.
 */
package onboarding.register

import errors.BaseScreen

interface OnboardingRegisterNotCompletedView : BaseScreen {
    fun navigateBack()
    fun showRetry()
    fun close()

}
