/*
 * Renames a payment account from a dialog. renameCompany rejects an empty name locally. Otherwise
 * it shows progress, calls the repository on the injected dispatcher, and handles the result on
 * the main dispatcher. Success hides progress and reports the rename. Failure hides progress and
 * shows the failure message, or a network error when that message is null or empty.
 */
package se.drareto.client.android.presenter.business

import app.business.BusinessDialogScreen
import app.events2.AnalyticsTracker
import action.Result
import app.util2.isNotNullOrEmpty
import errors.BasePresenter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.payment.ext.PaymentAccountId
import paymentaccount.PaymentAccountRepository

class RenameCompanyPresenter(
    private var view: BusinessDialogScreen?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val paymentAccountRepository: PaymentAccountRepository,
    private val paymentAccountId: String,
    analyticsTracker: AnalyticsTracker
) : BasePresenter(view, analyticsTracker) {

    private fun showRenameResult(name: String?) {
        view?.hideProgress()

        if (name.isNotNullOrEmpty()) {
            // The !! assertion relies on the isNotNullOrEmpty check just above it.
            view?.showError(name!!)
        } else {
            view?.showNetworkError()
        }
    }

    private fun finishRename() {
        view?.hideProgress()
        view?.onRenameSucceeded()
    }

    fun renameCompany(companyName: String) {
        // Only a zero-length name is rejected here. A name of spaces alone still goes to the
        // repository.
        if (companyName.isEmpty()) {
            view?.showEmptyNameError()
        } else {
            view?.showProgress()
            // The raw id string is wrapped in PaymentAccountId at call time, inside the background
            // coroutine.
            CoroutineScope(coroutineDispatcher).launch {
                val result =
                    paymentAccountRepository.renamePaymentAccount(PaymentAccountId(paymentAccountId), companyName)
                // The result is handled on the main thread
                withContext(Dispatchers.Main) {
                    // Loading is not treated as an end state here; it passes to the base
                    // presenter's open() without hiding progress.
                    when (result) {
                        is Result.Success -> {
                            finishRename()
                        }
                        is Result.Failure -> {
                            showRenameResult(result.message)
                        }
                        is Result.Loading -> {
                            open()
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // With the view set to null, a rename result that lands after destroy changes nothing on
        // screen.
        view = null
    }

    fun clearError() {
        // Forwards directly to the view; the presenter keeps no error state of its own.
        view?.clearError()
    }
}
