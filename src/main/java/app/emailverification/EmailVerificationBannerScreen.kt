/*
 * View contract for showing or hiding a verification banner and showing a resend button.
 */
package app.emailverification

import errors.BaseScreen

interface EmailVerificationBannerScreen: BaseScreen {

    fun showBanner()

    fun hideBanner()

    fun showResendButton()
}
