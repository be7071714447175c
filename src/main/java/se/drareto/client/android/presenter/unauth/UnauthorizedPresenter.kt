/*
 * Presenter for a signed-out screen: it turns taps into view navigation, checks retry credentials
 * before creating a local account, and on show loads the current user to pick between clearing the
 * session and showing the account name. Repository calls run on the injected dispatcher and view
 * calls switch to Dispatchers.Main. onDestroy nulls the view, so results arriving afterwards hit
 * safe calls and do nothing.
 */
package se.drareto.client.android.presenter.unauth

import account.AccountRepository
import app.events2.AnalyticsTracker
import app.events2.MoreThanOneUser
import app.events2.OneUser
import app.events2.UsingSolteTra
import app.user.User
import errors.BasePresenter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unauthorized.UnauthorizedView

class UnauthorizedPresenter(private var view: UnauthorizedView?, private val coroutineDispatcher: CoroutineDispatcher,
                            private val accountRepository: AccountRepository,
                            private val analyticsTracker: AnalyticsTracker): BasePresenter(view, analyticsTracker) {

    fun onLoginClicked() {
        view?.showLoginScreen()
    }

    fun onForgotPasswordClicked() {
        view?.showForgotPasswordScreen()
    }

    /**
     * Both errors can show at once; an account is created only when both fields are non-empty,
     * e.g. ("a", "") shows only the password error and launches nothing.
     */
    fun onRetry(username: String?, password: String?) {
        if (username.isNullOrEmpty())
            view?.showUsernameError()
        if (password.isNullOrEmpty())
            view?.showPasswordError()

        if (username.isNullOrEmpty().not() && password.isNullOrEmpty().not()) {
            CoroutineScope(coroutineDispatcher).launch {
                // The !! cannot throw because the check above ruled out null for both.
                val account = accountRepository.createLocalAccount(username!!, password!!)
                withContext(Dispatchers.Main) {
                    // A null account leaves the screen as it is, with no error shown.
                    if (account != null) {
                        view?.showHome()
                    }
                }
            }
        }
    }

    fun onCreateAccountClicked() {
        view?.showCreateAccountScreen()
    }

    override fun onDestroy() {
        super.onDestroy()
        view = null
    }

    override fun onShow() {
        super.onShow()
        // The repository reads and the registration tracking run in order on the dispatcher before
        // any view work.
        CoroutineScope(coroutineDispatcher).launch {
            val user = accountRepository.getCurrentUser()
            val hasMoreThanOneUser = accountRepository.isUnlocked()
            trackIfSolteTra()

            withContext(Dispatchers.Main) {
                // The branch follows isUnlocked(), not a user count.
                if (hasMoreThanOneUser)
                    handleHasMoreThanOneUser()
                else
                    showAccountName(user)
            }
        }
    }

    private fun handleHasMoreThanOneUser() {
        analyticsTracker.trackEvent(MoreThanOneUser)
        CoroutineScope(coroutineDispatcher).launch {
            // The session is cleared before home is shown.
            accountRepository.clearSession()
            withContext(Dispatchers.Main) { view?.showHome() }
        }
    }

    private fun showAccountName(user: User?) {
        analyticsTracker.trackEvent(OneUser)
        // A null user, null username or empty username shows nothing, but OneUser is still
        // tracked.
        user?.username?.let {
            if (it.isNotEmpty())
            view?.showAccountName(it)
        }
    }

    private suspend fun trackIfSolteTra() {
        if (accountRepository.isRegistered())
            analyticsTracker.trackEvent(UsingSolteTra)
    }
}
