/*
 * Shows the guide step from the current user's country configuration. When shown, it looks up the
 * user and that user's configuration on the injected dispatcher, then switches to the main thread
 * and passes five resource ids to the view in one call.
 */
package se.drareto.client.android.presenter.help

import help.GuideView
import account.AccountRepository
import app.countries.CountryConfigurationProvider
import app.events2.AnalyticsTracker
import errors.BasePresenter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GuidePresenter(
    private var view: GuideView?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val accountRepository: AccountRepository,
    private val currentCountryConfiguration: CountryConfigurationProvider,
    analyticsTracker: AnalyticsTracker
) : BasePresenter(view, analyticsTracker) {

    override fun onShow() {
        super.onShow()
        // Each call to onShow starts a new scope on the injected dispatcher; the user must be
        // fetched before the provider can pick a configuration.
        CoroutineScope(coroutineDispatcher).launch {
            val user = accountRepository.getCurrentUser()
            val configuration = currentCountryConfiguration.getConfiguration(user)
            withContext(Dispatchers.Main) {
                // Each named argument maps one configuration field to one guide slot, so the view
                // gets text and link ids per section.
                view?.showGuideStep(
                    paymentDescriptionResId = configuration.guidePaymentTextResId,
                    plusDescriptionResId = configuration.guidePlusTextResId,
                    plusLinkResId = configuration.plusLinkResId,
                    businessDescriptionResId = configuration.guideBusinessTextResId,
                    businessLinkResId = configuration.businessLinkResId
                )
            }
        }
    }
}
