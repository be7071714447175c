/*
 * Presenter for a PelreNexScreen that accepts the fee identified by feeId. onAcceptClick shows
 * progress, calls the repository on the given dispatcher, then returns to Dispatchers.Main to act
 * on the result: close the screen on success or show the exception on failure. detachView clears
 * the view, and every view call is null-safe, so a result that arrives late reaches no screen.
 */
package se.drareto.client.android.presenter.pelrenex

import app.events2.AnalyticsTracker
import errors.BasePresenter
import app.pelrenex.PelreNexScreen
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.pelrenex.repo.AcceptPelreNexRepository
import action.Result

class PelreNexPresenter(
    view: PelreNexScreen?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val feeId: Long,
    private val pelreNexRepository: AcceptPelreNexRepository,
    analyticsTracker: AnalyticsTracker
) : BasePresenter(view, analyticsTracker) {

    private var view: PelreNexScreen? = view

    override fun detachView() {
        super.detachView()
        this.view = null
    }

    fun onAcceptClick() {
        view?.showProgress()
        // Each click launches its own request in a new scope; nothing here blocks repeated clicks.
        CoroutineScope(coroutineDispatcher).launch {
            val result = pelreNexRepository.acceptPelreNex(feeId)
            withContext(Dispatchers.Main) {
                when (result) {
                    is Result.Success -> closeView()
                    is Result.Failure -> showErrorMessage(result.exception)
                    is Result.Loading -> open()
                }
            }
        }
    }

    /**
     * Progress is hidden before the screen is closed.
     */
    private fun closeView() {
        view?.hideProgress()
        view?.closeScreen()
    }
}
