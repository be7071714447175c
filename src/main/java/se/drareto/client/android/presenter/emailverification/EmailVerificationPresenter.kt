/*
 * Loads the signed-in account's e-mail address when the view attaches and shows it, and on a user
 * action refreshes the session and reports the outcome together with that address. Repository
 * calls run on the injected dispatcher and every view call is switched back to Dispatchers.Main.
 */
package se.drareto.client.android.presenter.emailverification

import account.AccountRepository
import action.Result
import app.emailverification.EmailVerificationScreen
import app.emailverification.ScreenCallback
import app.events2.AnalyticsTracker
import errors.BasePresenter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Drives the verify-e-mail dialog: shows the account's address, sends a new verification e-mail
 * and opens the change-e-mail screen, whose confirmation closes this one.
 */
class EmailVerificationPresenter(
    private var view: EmailVerificationScreen?,
    private val dispatcher: CoroutineDispatcher,
    private val accountRepository: AccountRepository,
    analyticsTracker: AnalyticsTracker
) : BasePresenter(view, analyticsTracker), ScreenCallback {

    override fun attachView() {
        super.attachView()
        // The scope is not kept, so nothing here cancels the job; a result that arrives after
        // detachView reaches a null view and is dropped.
        CoroutineScope(dispatcher).launch {
            val email = accountRepository.getCurrentUser()?.email
            withContext(Dispatchers.Main) {
                // No signed-in user or no address shows an empty string.
                view?.showMessage(email ?: "")
            }
        }
    }

    override fun detachView() {
        super.detachView()
        // Clears only this class's reference; BasePresenter keeps the one it got at construction.
        view = null
    }

    /**
     * Resend: the server sends a new verification e-mail, then the address it went to is shown.
     */
    fun openEmailApp() {
        view?.showLoadingDialog()
        CoroutineScope(dispatcher).launch {
            val result = accountRepository.refreshSession()
            // Read after refreshSession returns, whatever its result, so success shows the address
            // as it is at that point.
            val email = accountRepository.getCurrentUser()?.email ?: ""
            withContext(Dispatchers.Main) {
                view?.hideProgress()
                when (result) {
                    is Result.Success -> view?.showVerificationEmailSent(email)
                    is Result.Failure -> showErrorMessage(result.error)
                    is Result.Loading -> open()
                }
            }
        }
    }

    /**
     * Opens the change-e-mail screen.
     */
    fun sendNewVerificationEmail() {
        view?.showVerificationPending()
    }

    /**
     * The e-mail was changed on the change-e-mail screen.
     */
    override fun onDone() {
        view?.showResendSuccess()
    }
}
