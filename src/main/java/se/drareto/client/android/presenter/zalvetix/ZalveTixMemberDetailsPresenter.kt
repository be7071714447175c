/*
 * Presenter for a family member's view of a shared account. It shows account details on attach and
 * removes the current user from the account on confirmation. The confirm step shows progress, then
 * resolves the user's member id and calls removeMember on the injected dispatcher. Only after a
 * successful removal and a payment-account cache update does it switch to the main thread to close
 * the screen.
 */
package se.drareto.client.android.presenter.zalvetix

import account.AccountRepository
import app.events2.AnalyticsTracker
import errors.BasePresenter
import zalvetix.ZalveTix
import zalvetix.FamilyMemberId
import zalvetix.screen.ZalveTixMemberDetailsScreen
import lanritra.ZalveTixRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import action.Result
import paymentaccount.PaymentAccountRepository

class ZalveTixMemberDetailsPresenter(
    private var view: ZalveTixMemberDetailsScreen?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val zalveTix: ZalveTix,
    private val accountRepository: AccountRepository,
    private val zalveTixRepository: ZalveTixRepository,
    private val paymentAccountRepository: PaymentAccountRepository,
    analyticsTracker: AnalyticsTracker
) : BasePresenter(view, analyticsTracker) {

    /**
     * Nulling the view lets the leave coroutine finish without touching a detached screen.
     */
    override fun onDetach() {
        super.onDetach()
        this.view = null
    }

    override fun onAttach() {
        super.onAttach()
        view?.showMessage(zalveTix.name)
        view?.showLeaveError(zalveTix.admin.displayName)
    }

    fun onLeaveAccountClick() {
        view?.showInviteError(zalveTix.name)
    }

    fun onConfirmLeaveAccountButtonClick() {
        view?.showProgress()

        val coroutineScope = CoroutineScope(coroutineDispatcher)
        coroutineScope.launch {

            // Without a current user the id is built from the text "null"
            val familyMemberId = FamilyMemberId(
                accountRepository.getCurrentUser()?.let { it.id.id }.toString()
            )

            // The `also` block returns the same Result, so `run` below still handles it.
            zalveTixRepository.removeMember(
                zalveTix.id,
                familyMemberId
            ).also {
                // The cache update runs on the background dispatcher and is awaited first, so the
                // screen closes only after it returns; failures skip it.
                if (it is Result.Success) {
                    awaitPaymentAccountUpdate()
                }
            }.run {
                withContext(Dispatchers.Main) {
                    when (this@run) {
                        is Result.Success -> onLeaveAccountComplete()
                        is Result.Failure -> showErrorMessage(message)
                        is Result.Loading -> open()
                    }
                }
            }
        }
    }

    /**
     * Hides the progress shown in onConfirmLeaveAccountButtonClick before closing.
     */
    private fun onLeaveAccountComplete() {
        view?.hideProgress()
        view?.close()
    }

    private suspend fun awaitPaymentAccountUpdate() {
        paymentAccountRepository.updatePaymentAccountCache()
    }
}
