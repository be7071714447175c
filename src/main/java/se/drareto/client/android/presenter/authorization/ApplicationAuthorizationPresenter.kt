/*
 * Drives an authorization screen from one ApplicationAuthorization. onStart fills the view with
 * the model's texts. authorize sends a non-empty code to the repository on the injected
 * dispatcher, then moves to the main dispatcher to update the view according to the result.
 * onDestroy sets the view reference to null, and every view call is null-safe, so those calls do
 * nothing afterwards.
 */
package se.drareto.client.android.presenter.authorization

import app.authorization.AuthorizationScreen
import app.events2.AnalyticsTracker
import action.Result
import app.util2.isNotNullOrEmpty
import authorization.AuthorizationRepository
import authorization.model.ApplicationAuthorization
import zone.ZoneId
import errors.BasePresenter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ApplicationAuthorizationPresenter(
    private var view: AuthorizationScreen?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val authorization: ApplicationAuthorization,
    private val zoneId: ZoneId,
    private val authorizationRepository: AuthorizationRepository,
    analyticsTracker: AnalyticsTracker
) : BasePresenter(view, analyticsTracker) {

    override fun onStart() {
        super.onStart()
        // Header and description each choose one of two view calls, depending on whether the text
        // is null or empty.
        val header = authorization.header
        if (header.isNotNullOrEmpty()) {
            view?.showEmailError(header)
        } else {
            view?.showRetryButton()
        }

        val description = authorization.description
        if (description.isNotNullOrEmpty()) {
            view?.showMessage(description)
        } else {
            view?.hideProgress()
        }

        // These three texts are passed on as they are, with no empty check.
        view?.showErrorMessage(authorization.codeInputFieldMessage)
        view?.showWarning(authorization.applyButtonMessage)
        view?.showTitle(authorization.cancelButtonMessage)
    }

    private fun finishLoading() {
        view?.hideProgress()
        view?.showCloseButton()
    }

    private fun launchAuthorization(code: String) {
        view?.showProgress()
        // Each call builds a new scope that is not stored. If the result arrives after onDestroy,
        // the view calls reach the null view and do nothing.
        CoroutineScope(coroutineDispatcher).launch {
            val result =
                authorizationRepository.applyForAuthorization(authorization.id, code, zoneId)

            // The result is handled on the main thread
            withContext(Dispatchers.Main) {
                // Success ends loading whatever its payload is. Failure passes on the result's
                // message. Loading hands over to the base presenter's open().
                when (result) {
                    is Result.Success<*> -> {
                        finishLoading()
                    }
                    is Result.Failure -> {
                        showErrorMessage(result.message)
                    }
                    is Result.Loading -> {
                        open()
                    }
                }
            }
        }
    }

    fun authorize(code: String?) {
        // Only a non-null, non-empty code reaches the repository. A null or empty code goes
        // straight to the view and makes no request.
        if (code.isNotNullOrEmpty()) {
            launchAuthorization(code)
        } else {
            view?.showSuccess()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releasing the reference turns any later view calls, including pending results, into
        // no-ops.
        view = null
    }

    fun cancel() {
        view?.showProgress()
    }
}
