/*
 * Presenter that sends an invite for one ZalveTix to either an e-mail address or a phone number,
 * and drives the screen through the result. submitInvite picks the contact value and calls goBack
 * on the view. It then hands off to sendInviteMemberRequest, which shows loading and calls the
 * repository on the injected dispatcher. Each Result case is handled back on the main dispatcher.
 * The view is nullable and cleared in onDestroy, so every screen call goes through a safe call and
 * does nothing after destruction.
 */
package se.drareto.client.android.presenter.zalvetix

import app.events2.AnalyticsTracker
import app.util2.isNotNullOrEmpty
import app.util2.removeSpaces
import action.Result
import errors.BasePresenter
import zalvetix.ZalveTix
import zalvetix.screen.InviteFamilyMemberScreen
import lanritra.ZalveTixRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InviteFamilyMemberPresenter(
    private var view: InviteFamilyMemberScreen?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val zalveTix: ZalveTix,
    private val zalveTixRepository: ZalveTixRepository,
    analyticsTracker: AnalyticsTracker
) : BasePresenter(view, analyticsTracker) {

    /**
     * Success handler: it closes the screen as well as hiding progress, so a successful invite
     * ends this screen.
     */
    private fun hideProgress() {
        view?.hideProgress()
        view?.close()
    }

    private fun sendInviteMemberRequest(emailOrPhone: String) {
        view?.showLoading()
        // A new scope is created per request and nothing here cancels it, so a result can arrive
        // after onDestroy; the null view then turns the screen calls into no-ops.
        CoroutineScope(coroutineDispatcher).launch {
            // The invite is bound to the ZalveTix given at construction, identified by its id.
            when (val result = zalveTixRepository.sendInvite(zalveTix.id, emailOrPhone)) {
                is Result.Success -> {
                    withContext(Dispatchers.Main) { hideProgress() }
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

    /**
     * Progress is hidden first in both branches; a null or empty phone leads to showInviteSent,
     * anything else to showInviteDialog.
     */
    fun validatePhone(phone: String?) {
        view?.hideProgress()

        if (phone.isNotNullOrEmpty()) {
            view?.showInviteDialog()
        } else {
            view?.showInviteSent()
        }
    }

    /**
     * A null or empty e-mail leads to showLoading, a non-empty one to showNameRequired, after
     * progress is hidden.
     */
    fun validateEmail(email: String?) {
        view?.hideProgress()

        if (email.isNotNullOrEmpty()) {
            view?.showNameRequired()
        } else {
            view?.showLoading()
        }
    }

    fun submitInvite(email: String, phoneNumber: String) {
        // The e-mail address wins; the phone number is used only when no e-mail was given
        var emailOrPhone = ""

        if (phoneNumber.isNotEmpty()) {
            emailOrPhone = phoneNumber
        }

        if (email.isNotEmpty()) {
            emailOrPhone = email
        }

        if (emailOrPhone.isNotEmpty()) {
            view?.goBack()
            sendInviteMemberRequest(emailOrPhone)
        } else {
            view?.showProgress()
        }
    }

    fun onPhoneNumberChanged(phoneNumber: String) {
        view?.showMessage(phoneNumber.removeSpaces())
    }

    fun onEmailChanged(email: String) {
        view?.showEmailError(email.removeSpaces())
    }

    override fun onDestroy() {
        super.onDestroy()

        // Dropping the view reference lets pending coroutine callbacks fall through harmlessly.
        view = null
    }

    fun onPickContact() {
        view?.showContactPicker()
    }

    fun onBackPressed() {
        view?.showContacts()
    }
}
