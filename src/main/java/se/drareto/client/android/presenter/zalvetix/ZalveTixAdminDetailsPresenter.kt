/*
 * Presenter for the admin's details screen: it holds one ZalveTix and a nullable view, and most
 * click handlers simply forward that account to a view method. Closing the account and refreshing
 * both show progress, call the repository inside a new CoroutineScope on the injected dispatcher,
 * then switch to Dispatchers.Main to act on the returned Result. Because every view call is
 * null-safe, a result that arrives after onDetach reaches no screen.
 */
package se.drareto.client.android.presenter.zalvetix

import app.events2.AnalyticsTracker
import app.events2.ShowConfirmCloseZalveTix
import app.events2.ShowZalveTixReceipts
import action.Result
import errors.BasePresenter
import zalvetix.ZalveTix
import zalvetix.FamilyMember
import zalvetix.FamilyMemberInvitation
import zalvetix.screen.ZalveTixAdminDetailsScreen
import lanritra.ZalveTixRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ZalveTixAdminDetailsPresenter(
    private var view: ZalveTixAdminDetailsScreen?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val zalveTix: ZalveTix,
    private val zalveTixRepository: ZalveTixRepository,
    private val analyticsTracker: AnalyticsTracker
) : BasePresenter(view, analyticsTracker) {

    /**
     * Clearing the view here makes every later view?. call, including those from still-running
     * coroutines, do nothing.
     */
    override fun onDetach() {
        super.onDetach()
        this.view = null
    }

    /**
     * Renders the account passed to the constructor, not a freshly fetched one.
     */
    override fun onAttach() {
        super.onAttach()
        view?.showAccountUpdated(zalveTix)
    }

    fun close() {
        view?.close()
    }

    fun openZalveTix() {
        view?.showAccountDetails(zalveTix)
    }

    fun refresh() {
        refreshZalveTix()
    }

    fun onCloseAccountClick() {
        analyticsTracker.trackEvent(ShowConfirmCloseZalveTix)
        view?.showLeaveConfirmation()
    }

    fun onConfirmCloseAccountClick() {
        view?.showProgress()

        // The repository call runs on the injected dispatcher; only the handling of its result
        // moves to the main thread.
        val coroutineScope = CoroutineScope(coroutineDispatcher)
        coroutineScope.launch {
            zalveTixRepository.closeZalveTix(zalveTix.id).run {
                withContext(Dispatchers.Main) {
                    // Inside withContext, `this` is the coroutine scope, so the label is needed to
                    // reach the Result returned by closeZalveTix.
                    when (this@run) {
                        is Result.Success -> showError(value)
                        is Result.Failure -> showErrorMessage(message)
                        is Result.Loading -> open()
                    }
                }
            }
        }
    }

    fun onInvitationClick(invitation: FamilyMemberInvitation) {
        view?.showInvitation(zalveTix, invitation)
    }

    fun onFamilyMemberClick(familyMember: FamilyMember) {
        view?.showMemberDetails(zalveTix, familyMember)
    }

    fun onAddMemberClick() {
        analyticsTracker.trackEvent(ShowZalveTixReceipts)
        view?.showLoading()
    }

    /**
     * Hides the progress shown by refreshZalveTix. The zalveTix field is never replaced, so a
     * later onAttach shows the constructor's account again.
     */
    private fun showZalveTix(zalveTix: ZalveTix) {
        view?.hideProgress()
        view?.showAccountUpdated(zalveTix)
    }

    // An empty message means the account was closed without anything to show
    private fun showError(value: String) {
        view?.hideProgress()
        // A value of "x" is shown as an error, while "" closes the screen.
        if (value.isNotEmpty()) {
            view?.showError(value)
        } else {
            view?.close()
        }
    }

    private fun refreshZalveTix() {
        // Progress is hidden again only on success in showZalveTix; failure and loading go to
        // the base presenter.
        view?.showProgress()

        val scope = CoroutineScope(coroutineDispatcher)
        scope.launch {
            // Fetches by the id of the held account, so a refresh always targets the same account.
            zalveTixRepository.fetchZalveTix(zalveTix.id).run {
                withContext(Dispatchers.Main) {
                    when (this@run) {
                        is Result.Success -> showZalveTix(value)
                        is Result.Failure -> showErrorMessage(message)
                        is Result.Loading -> open()
                    }
                }
            }
        }
    }
}
