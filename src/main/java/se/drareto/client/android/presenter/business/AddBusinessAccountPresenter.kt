/*
 * Checks a business account name from the view and adds the account through AccountRepository, in
 * a coroutine on the injected dispatcher. It then switches to the main dispatcher and maps each
 * AccountResult variant to a view callback. The view is nullable and detach clears it, so every
 * callback uses a safe call and any result that arrives after detach reaches no view. The last
 * accepted name is kept so that retry can send the same request again.
 */
package se.drareto.client.android.presenter.business

import presentation.BasePresenter
import kotlinx.coroutines.CoroutineDispatcher
import paymentaccount.AccountRepository
import paymentaccount.AccountResult
import businessaccount.AddBusinessAccountView
import app.events2.AnalyticsTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AddBusinessAccountPresenter(
    private var view: AddBusinessAccountView?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val paymentAccountRepository: AccountRepository,
    private val analyticsTracker: AnalyticsTracker,
) : BasePresenter(view, analyticsTracker) {
    /**
     * Set only when a name passes the check, so retry needs at least one accepted addAccount call
     * first.
     */
    private lateinit var accountName: String

    /**
     * User asked to add a new account
     *
     * @param name Name of account entered in UI
     */
    fun addAccount(name: String?) {
        // Null and "" give the empty-name error. A name of only spaces, such as " ", still passes
        // because isNotEmpty counts characters.
        if (name != null && name.isNotEmpty()) {
            accountName = name
            view?.showProgress()
            // A new scope is made for each call, and detach does not cancel it; it only clears the
            // view, so late results have no view to reach.
            CoroutineScope(coroutineDispatcher).launch {
                val result = paymentAccountRepository.addAccount(name)
                // Results are handled on Dispatchers.Main because each branch calls view methods
                // that update the UI.
                return@launch withContext(Dispatchers.Main) {
                    // Error and Failure go to the helpers below, which hide progress first.
                    // GeneralError and GeneralFailure go to the BasePresenter methods
                    // showErrorMessage and handleFailure.
                    when (result) {
                        is AccountResult.Success -> onAddAccountSuccess()
                        is AccountResult.Error -> showAddAccountError(result.message)
                        is AccountResult.Failure -> showAddAccountFailure(result.message)
                        is AccountResult.GeneralError -> showErrorMessage(result.error)
                        is AccountResult.GeneralFailure -> handleFailure()
                    }
                }
            }
            // Tracking runs right after the request starts, before any result arrives. It runs for
            // every accepted attempt, retries included.
            analyticsTracker.trackAddBusinessAccount()
        } else {
            view?.showEmptyNameError()
        }
    }

    override fun detach() {
        view = null
    }

    override fun retry() {
        addAccount(accountName)
    }

    fun showAccountForm() {
        view?.showAccountForm()
    }

    override fun onResume() {
        super.onResume()
        analyticsTracker.trackAddBusinessAccountScreen()
    }

    /**
     * New payment account added
     */
    private fun onAddAccountSuccess() {
        view?.hideProgress()
        view?.onAccountAdded()
    }

    /**
     * An error occurred when trying to add the account.
     *
     * @param errorMessage Error message to show
     */
    private fun showAddAccountError(errorMessage: String) {
        view?.hideProgress()
        view?.showAddAccountError(errorMessage)
    }

    /**
     * Trying to add the account resulted in a failure.
     *
     * @param errorMessage Message to show
     */
    private fun showAddAccountFailure(errorMessage: String) {
        view?.hideProgress()
        view?.showAddAccountFailure(errorMessage)
    }
}
