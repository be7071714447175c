/*
 * Lists the onboarding steps as a sealed, parcelable hierarchy, so a step can travel in a Bundle
 * or Intent. Four steps carry no data, while the payment step carries its inputs.
 */
package se.drareto.client.android.base.feature.onboarding

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import onboarding.register.PaymentMethod as RegisterPaymentMethod

sealed class OnboardingStartStep : Parcelable {

    @Parcelize
    data object Start : OnboardingStartStep()

    @Parcelize
    data object BillingInfo : OnboardingStartStep()

    @Parcelize
    data object BankID : OnboardingStartStep()

    @Parcelize
    data object NotCompleted : OnboardingStartStep()

    /**
     * Holds the register-side payment method it follows, plus the URL and welcome text to show.
     * All three are written into the parcel.
     */
    @Parcelize
    data class PaymentMethod(
        val previousStep: RegisterPaymentMethod,
        val paymentMethodUrl: String,
        val welcomeMessage: String
    ) : OnboardingStartStep()
}
