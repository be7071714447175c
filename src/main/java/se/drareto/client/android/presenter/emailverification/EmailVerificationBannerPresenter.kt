/*
 * Decides, on each attach, whether to show an email-verification banner or the resend button. It
 * queries the repository on the injected dispatcher, then updates the view on the main thread. The
 * view is cleared on detach, so a late result is dropped.
 */
package se.drareto.client.android.presenter.emailverification

import account.AccountRepository
import app.emailverification.EmailVerificationBannerScreen
import app.events2.AnalyticsTracker
import errors.BasePresenter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EmailVerificationBannerPresenter(
    private var view: EmailVerificationBannerScreen?,
    private val dispatcher: CoroutineDispatcher,
    private val accountRepository: AccountRepository,
    analyticsTracker: AnalyticsTracker
) : BasePresenter(view, analyticsTracker) {

    private var visible = false

    fun isVisible(): Boolean {
        return visible
    }

    private fun setEmailVerificationBannerVisibility() {
        CoroutineScope(dispatcher).launch {
            val hasPendingChanges = accountRepository.hasPendingChanges()
            val hasAcceptedTerms = accountRepository.hasAcceptedTerms()
            // For example, pending changes true with terms not accepted shows the banner; every
            // other combination shows the resend button.
            val showBanner = hasPendingChanges && !hasAcceptedTerms
            withContext(Dispatchers.Main) {
                if (showBanner) view?.showBanner() else view?.showResendButton()
            }
        }
    }

    override fun detachView() {
        super.detachView()
        view = null
    }

    override fun attachView() {
        super.attachView()
        setEmailVerificationBannerVisibility()
    }

    fun onBannerClick() {
        view?.hideBanner()
    }
}
