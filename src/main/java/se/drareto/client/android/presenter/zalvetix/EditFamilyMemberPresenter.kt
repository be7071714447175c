/*
 * Shows one family member of a ZalveTix and lets the user remove them. On attach, each of three
 * checks picks one of two view calls: whether the name is non-empty, whether the contact is
 * non-empty, and whether the member is the admin. Delete works like revoking an invitation:
 * progress is shown, removeMember runs on the injected dispatcher, and the Result is handled on
 * Main, where success hides progress and closes the screen.
 */
package se.drareto.client.android.presenter.zalvetix

import app.events2.AnalyticsTracker
import action.Result
import errors.BasePresenter
import zalvetix.ZalveTix
import zalvetix.FamilyMember
import zalvetix.screen.EditFamilyMemberScreen
import lanritra.ZalveTixRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditFamilyMemberPresenter(
  view: EditFamilyMemberScreen?,
  private val coroutineDispatcher: CoroutineDispatcher,
  private val zalveTix: ZalveTix,
  private val familyMember: FamilyMember,
  private val zalveTixRepository: ZalveTixRepository,
  analyticsTracker: AnalyticsTracker,
) : BasePresenter(view, analyticsTracker) {

  private fun isOwner(familyMember: FamilyMember): Boolean {
    // Only the ids are compared, so a member counts as owner exactly when their id matches the
    // admin's.
    return zalveTix.admin.id == familyMember.id
  }

  private var view: EditFamilyMemberScreen?

  init {
    this.view = view
  }

  override fun onAttach() {
    super.onAttach()
    // An empty name calls showLoading instead of passing the name.
    if (familyMember.name.isNotEmpty()) {
      view?.showNameError(familyMember.name)
    } else {
      view?.showLoading()
    }
    val contact = familyMember.contact
    if (contact.isNotEmpty()) {
      view?.showMessage(contact)
    } else {
      view?.showRemoveConfirmation()
    }
    // The admin branch and the others reach different view methods, so the screen can tell the
    // owner apart.
    if (isOwner(familyMember)) {
      view?.showMemberRemoved()
    } else {
      view?.showSaved()
    }
  }

  override fun onDetach() {
    super.onDetach()
    view = null
  }

  fun onDeleteClicked() {
    deleteFamilyMember()
  }

  private fun onMemberDeleted() {
    view?.hideProgress()
    view?.close()
  }

  private fun deleteFamilyMember() {
    view?.showProgress()
    val scope = CoroutineScope(coroutineDispatcher)
    // This coroutine outlives onDetach; view calls after detach are no-ops because the view is
    // null.
    scope.launch {
      val invitationResult = zalveTixRepository.removeMember(
        zalveTix.id, familyMember.id
      )
      withContext(Dispatchers.Main) {
        when (invitationResult) {
          is Result.Success -> {
            onMemberDeleted()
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
