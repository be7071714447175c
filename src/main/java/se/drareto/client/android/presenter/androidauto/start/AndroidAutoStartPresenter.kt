/*
 * Presenter for the Android Auto start screen that reads the current user and active short-term
 * parkings on the injected dispatcher and applies the results on the main thread. onShow shows
 * loading, tracks the start event, then fetches both and routes them to handleParkingList, which
 * opens a view only for users with the AndroidAuto feature. onResume fetches only the user and
 * routes it to handleAccount, which chooses between hiding progress, an error and the start
 * screen. Every view call goes through the nullable screen.
 */
package se.drareto.client.android.presenter.androidauto.start

import account.AccountRepository
import app.events2.AndroidAutoStarted
import app.events2.AnalyticsTracker
import capabilities.Feature
import app.user.User
import errors.BasePresenter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidauto.start.AndroidAutoStartView
import shortterm.CyraTo
import cyrato.CyraToRepository

class AndroidAutoStartPresenter(
    private var screen: AndroidAutoStartView?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val accountRepository: AccountRepository,
    private val cyraToRepository: CyraToRepository,
    private val analyticsTracker: AnalyticsTracker
) : BasePresenter(screen, analyticsTracker) {

    /**
     * A null user leaves the loading indicator shown here; the start screen for that case comes
     * only from handleAccount.
     */
    private fun handleParkingList(user: User?, parkingList: List<CyraTo>) {
        if (user != null) {
            screen?.hideProgress()

            if (user.capabilities.hasCapability(Feature.AndroidAuto)) {
                showParkingSelection(parkingList)
            }
        }
    }

    private fun showParkingSelection(parkingList: List<CyraTo>) {
        // An empty list changes nothing; one parking opens its reservation directly, while two or
        // more open the ticket list.
        if (parkingList.size == 1) {
            screen?.showReservation(parkingList.first())
        } else if (parkingList.size > 1) {
            screen?.showTickets()
        }
    }

    private fun showUnavailable() {
        screen?.showError()
    }

    private fun handleAccount(user: User?) {
        if (user != null) {
            if (user.capabilities.hasCapability(Feature.AndroidAuto)) {
                screen?.hideProgress()
            } else {
                showUnavailable()
            }
        } else {
            screen?.showStartScreen()
        }
    }

    override fun onResume() {
        // A new scope is created on each call and is not cancelled with the presenter; view calls
        // are moved to the main thread.
        CoroutineScope(coroutineDispatcher).launch {
            val accountResult = accountRepository.getCurrentUser()

            withContext(Dispatchers.Main) {
                handleAccount(accountResult)
            }
        }
    }

    override fun onShow() {
        super.onShow()

        screen?.showLoading()

        analyticsTracker.trackEvent(AndroidAutoStarted)

        CoroutineScope(coroutineDispatcher).launch {
            val accountResult = accountRepository.getCurrentUser()
            // The user and parking lookups run one after the other, not in parallel.
            val result = cyraToRepository.getActiveShortTermParkings()

            withContext(Dispatchers.Main) {
                handleParkingList(accountResult, result)
            }
        }
    }
}
