/*
 * Defines the callbacks that child onboarding screens use to drive their host: updating the shared
 * title and step indicator, and replacing the current screen. The defaults on
 * showBillingInfoFragment and showBankIDFragment apply to every call that omits them.
 */
package se.drareto.client.android.base.feature.onboarding

import app.onboarding.OnboardingStep
import onboarding.register.PaymentMethod
import app.widget.FormStepIndicatorItem

interface OnboardingView {

    fun hideStepIndicator()
    fun setTitle(title: String)
    fun showSteps(items: List<FormStepIndicatorItem>)
    fun showBankIdAuthentication(authenticationId: String)
    fun showPaymentMethod(previousStep: PaymentMethod, paymentMethodUrl: String?, welcomeMessage: String?)
    fun goBack()
    fun showBillingInfoFragment(backDestination: OnboardingStep = OnboardingStep.Start)
    fun showStart()
    fun showBankIDFragment(forward: Boolean = true)
    fun setPageTitle(pageTitle: String)
}
