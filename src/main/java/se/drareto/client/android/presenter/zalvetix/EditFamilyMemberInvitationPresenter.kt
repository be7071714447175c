/*
 * Revokes one family member invitation. On attach the screen shows loading, plus the recipient if
 * there is one. A revoke click shows progress and calls the repository on the injected dispatcher.
 * It then switches to Main and maps the Result: success hides progress and closes, failure goes to
 * BasePresenter's showErrorMessage, and Loading calls open().
 */
package se.drareto.client.android.presenter.zalvetix

import app.events2.AnalyticsTracker
import action.Result
import errors.BasePresenter
import zalvetix.ZalveTix
import zalvetix.FamilyMemberInvitation
import zalvetix.screen.EditFamilyMemberInvitationScreen
import lanritra.ZalveTixRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditFamilyMemberInvitationPresenter(
  view: EditFamilyMemberInvitationScreen?,
  private val coroutineDispatcher: CoroutineDispatcher,
  private val zalveTix: ZalveTix,
  private val invitation: FamilyMemberInvitation,
  private val zalveTixRepository: ZalveTixRepository,
  analyticsTracker: AnalyticsTracker,
) : BasePresenter(view, analyticsTracker) {

  private var view: EditFamilyMemberInvitationScreen?

  init {
    this.view = view
  }

  override fun onAttach() {
    super.onAttach()
    view?.showLoading()
    // An empty recipient leaves the message untouched.
    if (invitation.recipient.isNotEmpty()) {
      view?.showMessage(invitation.recipient)
    }
  }

  override fun onDetach() {
    super.onDetach()
    view = null
  }

  fun onRevokeClicked() {
    revokeInvitation()
  }

  private fun onInvitationRevoked() {
    view?.hideProgress()
    view?.close()
  }

  private fun revokeInvitation() {
    view?.showProgress()
    // Each click builds a new scope from the injected dispatcher and nothing here cancels it. If
    // the presenter detaches first, the view calls in the result handlers reach a null view and do
    // nothing.
    val scope = CoroutineScope(coroutineDispatcher)
    scope.launch {
      val invitationResult = zalveTixRepository.revokeInvitation(
        zalveTix.id, invitation.id
      )
      // Result handling moves to the Main dispatcher so that the view methods run on the main
      // thread.
      withContext(Dispatchers.Main) {
        when (invitationResult) {
          is Result.Success -> {
            onInvitationRevoked()
          }
          is Result.Failure -> {
            showErrorMessage(invitationResult.error)
          }
          is Result.Loading -> {
            open()
          }
        }
      }
    }
  }
}
