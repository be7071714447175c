/*
 * Picks the step after a completed registration each time the screen is shown: account info loads
 * on the injected dispatcher, then on the main thread the view opens either payment-method
 * selection or the next step. The continue click tracks analytics and finishes registration.
 */
package se.drareto.client.android.presenter.register

import gd.BasePresenter
import gd.Feature
import gd.FeatureConfiguration
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.RegisterCompleteView
import s8.AnalyticsTracker
import xe.AccountRepository

class RegisterCompletePresenter(
    private var view: RegisterCompleteView?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val countryCode: String?,
    private val accountRepository: AccountRepository,
    private val featureConfiguration: FeatureConfiguration,
    private val analyticsTracker: AnalyticsTracker,
) : BasePresenter(view, analyticsTracker) {

    override fun detach() {
        view = null
    }

    override fun onShow() {
        super.onShow()

        CoroutineScope(coroutineDispatcher).launch {
            val account = accountRepository.loadAccountInfo()

            withContext(Dispatchers.Main) {
                // Payment selection needs all three conditions: the feature is enabled, the
                // account has loaded and the country code is known. A null account or a null code
                // always goes to openNextStep.
                if (featureConfiguration.isEnabled(Feature.SelectPaymentMethod) && account != null && countryCode != null) {
                    view?.openSelectPaymentMethod()
                } else {
                    view?.openNextStep()
                }
            }
        }
    }

    fun onContinueClick() {
        analyticsTracker.trackContinueClick()
        view?.finishRegistration()
    }
}
