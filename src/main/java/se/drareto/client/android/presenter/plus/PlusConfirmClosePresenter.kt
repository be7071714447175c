/*
 * Drives a close screen that may ask for confirmation first: when opened from settings, a close
 * click shows a confirmation, and otherwise the view closes at once. Confirming sends the reason
 * to the repository on the injected dispatcher, then handles the Result on the main thread. A
 * non-empty success value is shown as an error, and an empty one closes the view. The view is set
 * to null in onDestroy, so later results skip this class's view calls.
 */
package se.drareto.client.android.presenter.plus

import app.events2.AnalyticsTracker
import app.events2.Close
import app.plus.PlusConfirmCloseView
import app.plus.repo.PlusRepository
import action.Result
import errors.BasePresenter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlusConfirmClosePresenter(
    private var view: PlusConfirmCloseView?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val fromSettings: Boolean,
    private val plusRepository: PlusRepository,
    private val analyticsTracker: AnalyticsTracker
) : BasePresenter(view, analyticsTracker) {

    override fun onDestroy() {
        super.onDestroy()
        view = null
    }

    /**
     * Close is tracked before the code is checked, so it is also sent when a code such as "E1"
     * shows an error and the view stays open.
     */
    private fun finishWithCode(code: String) {
        analyticsTracker.trackEvent(Close)
        view?.hideProgress()
        if (code.isNotEmpty()) {
            view?.showError(code)
        } else {
            if (fromSettings) {
                view?.close()
            } else {
                view?.close()
            }
        }
    }

    fun onCloseClick() {
        if (fromSettings) {
            view?.showConfirmation()
        } else {
            view?.close()
        }
    }

    fun onCancel() {
        view?.close()
    }

    fun onConfirmClick(optOutReason: String?) {
        view?.showLoadingDialog()
        CoroutineScope(coroutineDispatcher).launch {
            // A null reason is sent as an empty string.
            val result = plusRepository.setPlanType(optOutReason ?: "")
            // Results are delivered to the view on the main thread
            withContext(Dispatchers.Main) {
                when (result) {
                    is Result.Success -> finishWithCode(result.value)
                    is Result.Failure -> showErrorMessage(result.error)
                    is Result.Loading -> open()
                }
            }
        }
    }

}
