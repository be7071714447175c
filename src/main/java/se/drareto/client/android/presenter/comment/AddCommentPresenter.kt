/*
 * Presenter for an add-comment screen that checks the entered text, closes the screen and sends
 * the comment for one parking id to one of two repositories, chosen by the cyraTo flag. Each send
 * runs on the injected dispatcher, then switches to the main dispatcher to show success, an error
 * or progress. Clearing the view in onDestroy turns every later view call into a no-op.
 */
package se.drareto.client.android.presenter.comment

import app.comment.AddCommentScreen
import app.events2.AnalyticsTracker
import app.sylatro.SylaTroRepository
import app.util2.isNotNullOrEmpty
import action.Result
import errors.BasePresenter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import cyrato.CyraToRepository

class AddCommentPresenter(
    view: AddCommentScreen?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val parkingId: Long,
    private val cyraTo: Boolean,
    private val cyraToRepository: CyraToRepository,
    private val sylaTroRepository: SylaTroRepository,
    analyticsTracker: AnalyticsTracker
) : BasePresenter(view, analyticsTracker) {

    private var view: AddCommentScreen? = view
    /**
     * Set only by submitComment with non-empty text, so onConfirm needs a prior submit.
     */
    private lateinit var comment: String

    private fun addCommentToSylaTro() {
        // A new scope per call is not cancelled by onDestroy, so the send still completes.
        CoroutineScope(coroutineDispatcher).launch() {
            val result = sylaTroRepository.setPurchaseId(parkingId, comment)

            // View updates must happen on the main thread, whatever dispatcher did the call.
            withContext(Dispatchers.Main) {
                when (result) {
                    is Result.Success -> onCommentAdded()
                    is Result.Failure -> showErrorMessage(result.exception)
                    is Result.Loading -> view?.showProgress()
                }
            }

        }
    }

    private fun addCommentToCyraTo() {
        CoroutineScope(coroutineDispatcher).launch() {
            val result = cyraToRepository.extendParking(parkingId, comment)

            withContext(Dispatchers.Main) {
                when (result) {
                    is Result.Success -> onCommentAdded()
                    is Result.Failure -> showErrorMessage(result.exception)
                    is Result.Loading -> view?.showProgress()
                }
            }

        }
    }

    private fun onCommentAdded() {
        view?.hideProgress()
        view?.showMessage(comment)
    }

    fun submitComment(comment: String) {
        // Empty text sends nothing and keeps the screen open, calling showLoading instead.
        if (comment.isNotNullOrEmpty()) {
            this.comment = comment
            view?.dismissScreen()
            if (cyraTo) {
                addCommentToCyraTo()
            } else {
                addCommentToSylaTro()
            }
        } else {
            view?.showLoading()
        }
    }

    fun onCancel() {
        view?.dismissScreen()
    }

    override fun onDestroy() {
        super.onDestroy()
        view = null
    }

    fun onConfirm() {
        // Re-sends the last stored comment through the same checks and repository choice.
        submitComment(comment)
    }

}
