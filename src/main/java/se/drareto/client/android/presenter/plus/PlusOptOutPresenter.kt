/*
 * Runs the trial opt-out flow: the click shows a loading dialog, sends the reason to the
 * repository on the injected dispatcher, and handles the Result on the main thread. A non-empty
 * success value is shown as an error. An empty one closes the view and then shows the opt-out
 * confirmation, the same pair of calls onCloseAfterOptOut makes. The view is set to null in
 * onDestroy, so late results skip this class's view calls.
 */
package se.drareto.client.android.presenter.plus

import app.events2.AnalyticsTracker
import app.events2.TrialOptOutEvent
import app.plus.PlusOptOutView
import app.plus.repo.PlusRepository
import action.Result
import errors.BasePresenter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlusOptOutPresenter(
    private var view: PlusOptOutView?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val plusRepository: PlusRepository,
    private val analyticsTracker: AnalyticsTracker
) : BasePresenter(view, analyticsTracker) {

    override fun onDestroy() {
        super.onDestroy()
        view = null
    }

    private fun finishOptOut(code: String) {
        // TrialOptOutEvent is tracked before the code is checked, so it is also sent for error
        // codes.
        analyticsTracker.trackEvent(TrialOptOutEvent)
        view?.hideProgress()
        if (code.isNotEmpty()) {
            view?.showError(code)
        } else {
            view?.close()
            view?.showOptOutConfirmation()
        }
    }

    fun onCloseAfterOptOut() {
        view?.close()
        view?.showOptOutConfirmation()
    }

    fun onCancel() {
        view?.close()
    }

    fun onOptOutClick(optOutReason: String?) {
        view?.showLoadingDialog()

        CoroutineScope(coroutineDispatcher).launch {
            // A null reason is sent as an empty string.
            val result = plusRepository.setPlanType(optOutReason ?: "")
            // Results are delivered to the view on the main thread
            withContext(Dispatchers.Main) {
                when (result) {
                    is Result.Success -> finishOptOut(result.value)
                    is Result.Failure -> showErrorMessage(result.error)
                    is Result.Loading -> open()
                }
            }
        }
    }

}
