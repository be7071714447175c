/*
 * Presenter that opens a new ZalveTix under a user-entered name and checks the current account
 * whenever the screen is shown. submitName rejects an empty name with a create error. Otherwise it
 * navigates back, shows loading and runs openZalveTix on the injected dispatcher. On success the
 * new ZalveTix is passed to the screen on the main dispatcher. The view is cleared in onDestroy,
 * and all screen calls are safe calls.
 */
package se.drareto.client.android.presenter.zalvetix

import account.AccountRepository
import app.events2.AnalyticsTracker
import action.Result
import errors.BasePresenter
import zalvetix.ZalveTix
import zalvetix.screen.OpenZalveTixScreen
import lanritra.ZalveTixRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OpenZalveTixPresenter(
    private var view: OpenZalveTixScreen?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val accountRepository: AccountRepository,
    private val zalveTixRepository: ZalveTixRepository,
    analyticsTracker: AnalyticsTracker
) : BasePresenter(view, analyticsTracker) {

    /**
     * Runs on the main dispatcher with the ZalveTix returned by a successful open.
     */
    private fun handleOpenResult(zalveTix: ZalveTix) {
        view?.hideProgress()
        view?.showAccountOpened(zalveTix)
    }

    fun submitName(name: String) {
        if (name.isNotEmpty()) {
            sendOpenFamilyRequest(name)
        } else {
            view?.showCreateError()
        }
    }

    private fun sendOpenFamilyRequest(name: String) {
        view?.goBack()
        view?.showLoading()
        // Fresh scope per request, not cancelled in onDestroy; late results reach a null view and
        // do nothing.
        CoroutineScope(coroutineDispatcher).launch {
            when (val result = zalveTixRepository.openZalveTix(name)) {
                is Result.Success -> {
                    withContext(Dispatchers.Main) { handleOpenResult(result.value) }
                }
                is Result.Failure -> {
                    withContext(Dispatchers.Main) { showErrorMessage(result.exception) }
                }
                is Result.Loading -> {
                    withContext(Dispatchers.Main) { open() }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        view = null
    }

    /**
     * The user lookup runs off the main dispatcher, and only the view update switches back to
     * Main.
     */
    override fun onShow() {
        super.onShow()
        CoroutineScope(coroutineDispatcher).launch {
            val user = accountRepository.getCurrentUser()
            withContext(Dispatchers.Main) {
                // Example: no user, or a user with hasAccessToPlus false, both call showProgress;
                // a user with access leaves the screen unchanged.
                if (user != null) {
                    if (!user.hasAccessToPlus) {
                        view?.showProgress()
                    }
                } else {
                    view?.showProgress()
                }
            }
        }
    }

    fun showTerms() {
        view?.showLoading()
    }
}
