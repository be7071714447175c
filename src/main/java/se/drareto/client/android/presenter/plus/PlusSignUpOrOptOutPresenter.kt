/*
 * Drives a screen that offers to sign up for Plus or opt out. Sign-up fetches the Plus status on
 * the injected dispatcher, then acts on the result on the main thread. Showing the screen loads
 * the user's country configuration and the stored trial-ended message the same way. Opting out
 * only notifies the view and makes no repository call.
 */
package se.drareto.client.android.presenter.plus

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.countries.CountryConfigurationProvider
import app.plus.PlusSignUpOrOptOutView
import app.events2.AnalyticsTracker
import app.plus.repo.PlusRepository
import app.plus.settings.PlusPreferences
import account.AccountRepository
import action.Result
import errors.BasePresenter

class PlusSignUpOrOptOutPresenter(
    view: PlusSignUpOrOptOutView?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val plusPreferences: PlusPreferences,
    private val accountRepository: AccountRepository,
    private val plusRepository: PlusRepository,
    private val currentCountryConfiguration: CountryConfigurationProvider,
    analyticsTracker: AnalyticsTracker
) : BasePresenter(view, analyticsTracker) {

    /**
     * Declared before the init block, so this null initializer runs first and the init assignment
     * then sticks; if the two were swapped, the field would stay null.
     */
    private var view: PlusSignUpOrOptOutView? = null

    private fun showSignUpSuccess() {
        view?.close()
        view?.showLoading()
    }

    init {
        this.view = view
    }

    fun onOptOutClick() {
        view?.showOptOutSuccess()
    }

    fun onSignUpClick() {
        view?.showLoading()

        // The repository call runs off the main thread on the injected dispatcher; every view call
        // waits for the Main context below.
        CoroutineScope(coroutineDispatcher).launch {
            val result = plusRepository.fetchPlusStatus()

            withContext(Dispatchers.Main) {
                when (result) {
                    is Result.Failure -> {
                        showErrorMessage(result.error)
                    }
                    is Result.Success -> {
                        showSignUpSuccess()
                    }
                    is Result.Loading -> {
                        open()
                    }
                }
            }
        }

    }

    override fun onShow() {
        super.onShow()

        CoroutineScope(coroutineDispatcher).launch {
            val currentUser = accountRepository.getCurrentUser()
            val configuration = currentCountryConfiguration.getConfiguration(currentUser)
            val plusTrialMessage = plusPreferences.plusTrialEndedMessage

            withContext(Dispatchers.Main) {
                // A stored trial-ended message takes precedence over the fee: only when the
                // message is empty does the view receive the country's plusFee.
                if (plusTrialMessage.isNotEmpty()) {
                    view?.showError(plusTrialMessage)
                } else {
                    view?.showMessage(configuration.plusFee)
                }
            }
        }
    }
}
