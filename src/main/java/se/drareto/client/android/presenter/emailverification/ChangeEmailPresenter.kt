/*
 * Drives a change-email screen. On attach it loads the current user and shows their email, or an
 * empty string when there is none. changeEmail passes the new address to the account repository
 * and routes the result to the view. Repository calls run in a new coroutine scope on the injected
 * dispatcher, and their results switch to Dispatchers.Main. Every view call goes through the
 * nullable view, so a result that arrives after detachView is dropped.
 */
package se.drareto.client.android.presenter.emailverification

import account.AccountRepository
import app.emailverification.ChangeEmailScreen
import app.events2.AnalyticsTracker
import app.events2.EmailChanged
import app.util2.isNotNullOrEmpty
import action.Result
import errors.BasePresenter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChangeEmailPresenter(
    private var view: ChangeEmailScreen?,
    private val dispatcher: CoroutineDispatcher,
    private val accountRepository: AccountRepository,
    private val analyticsTracker: AnalyticsTracker
) : BasePresenter(view, analyticsTracker) {

    private fun showEmailValidation(error: String?) {
        view?.hideProgress()
        // A non-empty error is shown through showNewEmail; a null or empty error falls back to the
        // network error.
        if (error.isNotNullOrEmpty()) {
            view?.showNewEmail(error!!)
        } else {
            view?.showNetworkError()
        }
    }

    /**
     * The success branch hides progress, passes the new address to showEmailError and tracks
     * EmailChanged.
     */
    private fun showChangeEmailError(error: String) {
        view?.hideProgress()
        view?.showEmailError(error)
        analyticsTracker.trackEvent(EmailChanged)
    }

    private fun setupViews() {
        CoroutineScope(dispatcher).launch {
            val user = accountRepository.getCurrentUser()
            val email = user?.email
            withContext(Dispatchers.Main) {
                view?.showMessage(email ?: "")
            }
        }
    }

    fun hideChangeEmailDialog() {
        view?.showProgress()
    }

    override fun detachView() {
        super.detachView()
        view = null
    }

    override fun attachView() {
        super.attachView()
        setupViews()
    }

    fun changeEmail(newEmailAddress: String) {
        view?.showLoadingDialog()
        // The loading dialog is shown before the coroutine starts, so it appears while the
        // repository call is running.
        CoroutineScope(dispatcher).launch {
            val result = accountRepository.unregisterPushToken(newEmailAddress)
            withContext(Dispatchers.Main) {
                when (result) {
                    is Result.Success -> showChangeEmailError(newEmailAddress)
                    is Result.Failure -> showEmailValidation(result.error)
                    is Result.Loading -> open()
                }
            }
        }
    }
}
