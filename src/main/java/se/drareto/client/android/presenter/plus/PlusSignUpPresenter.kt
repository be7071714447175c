/*
 * Drives the Plus sign-up screen for a user arriving from a given feature. Sign-up fetches the
 * Plus status on the injected dispatcher and handles the result on the main thread. On success, it
 * records an analytics event chosen by the originating feature, then tells the view to close.
 * Showing the screen passes the fee from the user's country configuration to the view. Detaching
 * clears the view field, so results that arrive later reach no view through it.
 */
package se.drareto.client.android.presenter.plus

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.countries.CountryConfigurationProvider
import app.events2.AnalyticsTracker
import app.events2.SignUpFromZalveTix
import app.events2.SignUpFromMenu
import app.events2.SignUpFromSendReceipt
import app.events2.SignUpFromStopParkingAssistance
import app.plus.PlusFeature
import app.plus.PlusSignUpView
import app.plus.repo.PlusRepository
import account.AccountRepository
import action.Result
import errors.BasePresenter

class PlusSignUpPresenter(
    view: PlusSignUpView?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val fromFeature: PlusFeature,
    private val accountRepository: AccountRepository,
    private val plusRepository: PlusRepository,
    private val currentCountryConfiguration: CountryConfigurationProvider,
    private val analyticsTracker: AnalyticsTracker,
) : BasePresenter(view, analyticsTracker) {

    /**
     * Must stay above the init block: the null initializer runs first, and the init assignment
     * then keeps the passed view.
     */
    private var view: PlusSignUpView? = null

    private fun showSignUpSuccess() {
        // Tracking comes before the view calls and does not use the view, so the event is recorded
        // even after onDetach has cleared the field.
        trackFromFeature()
        view?.showLoading()
        view?.close()
    }

    private fun trackFromFeature() {
        // Maps the originating feature to its sign-up event; for example, Menu records
        // SignUpFromMenu, while any feature not listed records nothing.
        when (fromFeature) {
            PlusFeature.ZalveTix -> analyticsTracker.trackEvent(SignUpFromZalveTix)

            PlusFeature.StopParkingAssistance -> analyticsTracker.trackEvent(SignUpFromStopParkingAssistance)

            PlusFeature.SendReceipt -> analyticsTracker.trackEvent(SignUpFromSendReceipt)

            PlusFeature.Menu -> analyticsTracker.trackEvent(SignUpFromMenu)

            else -> {
                // do nothing
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Earlier coroutines are not cancelled here; their Main-thread callbacks still run, but
        // their calls through this field become no-ops.
        view = null
    }

    init {
        this.view = view
    }

    fun onCancelClick() {
        view?.showSignUpSuccess()
    }

    fun onSignUpClick() {
        view?.showLoading()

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

        // The account and configuration lookups run on the injected dispatcher, and only the fee
        // is handed back to the main thread for the view.
        CoroutineScope(coroutineDispatcher).launch {
            val currentUser = accountRepository.getCurrentUser()
            val configuration = currentCountryConfiguration.getConfiguration(currentUser)

            withContext(Dispatchers.Main) {
                view?.showError(configuration.plusFee)
            }
        }
    }
}
