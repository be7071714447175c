/*
 * Screen contract for welcome pages: user info, page indicator by index and size, navigation.
 */
package onboarding.register

import app.countries.CountryConfiguration
import errors.BaseScreen

interface OnboardingWelcomeView : BaseScreen {
    fun showUserInfo(configuration: CountryConfiguration)
    fun showPageIndicator(index: Int, size: Int)
    fun navigateBack()
    fun close()
    fun navigateNext()
}
