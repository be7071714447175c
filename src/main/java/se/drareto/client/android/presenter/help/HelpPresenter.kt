/*
 * Loads customer-service contact information when shown and turns the result into view calls. The
 * load runs on the injected dispatcher and switches to the main thread to branch on the result:
 * success goes to applyState, and failure or loading goes to resetContent. applyState keeps the
 * state in currentState, and the click handlers read that field, so they do nothing before the
 * first success.
 */
package se.drareto.client.android.presenter.help

import help.HelpView
import app.events2.AnalyticsTracker
import app.events2.CallSupport
import app.events2.EmailSupport
import app.events2.Page
import action.Result
import customerservice.CustomerServiceContactInformationAction
import errors.BasePresenter
import customerservice.model.ContactInformation
import customerservice.model.OpeningHours
import customerservice.model.PhoneNumber
import customerservice.model.isValidPhoneNumber
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HelpPresenter(
    private var view: HelpView?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val customerServiceRepository: CustomerServiceContactInformationAction,
    private val analyticsTracker: AnalyticsTracker
) : BasePresenter(view, analyticsTracker) {

    /**
     * Null until a successful load. resetContent leaves it as it is, so after a later failure the
     * handlers still use the last successful state.
     */
    private var currentState: ContactInformation? = null

    override fun onShow() {
        loadContactInformation()
    }

    /**
     * The message is null only for the Loading result, which has no message to pass on.
     */
    private fun resetContent(message: String? = null) {
        view?.hideProgress()
        view?.showError()
        view?.showNetworkError()
        showErrorMessage(message)
    }

    /**
     * Example: an invalid phone, an empty email and no opening hours make hasContactInformation
     * false, so only showNetworkError runs after the faq link check.
     */
    private fun applyState(state: ContactInformation) {
        currentState = state
        view?.hideProgress()
        showMessage(state.faqLink)
        // takeIf gives null when no contact detail is present, which sends control to the elvis
        // branch; the let block returns Unit, so the two branches never both run.
        state.takeIf { hasContactInformation(it) }?.let {
            view?.openBrowser()
            showCustomerPhone(it.phoneNumber)
            showEmailAddress(it.emailAddress)
            showLinks(it.openingHours)
        } ?: run {
            view?.showNetworkError()
        }
    }

    private fun showMessage(message: String) {
        if (message.isNotEmpty()) {
            view?.showRetry()
        } else {
            view?.showError()
        }
    }

    /**
     * A null phoneNumber makes the comparison null == true, which is false, so it takes the else
     * branch.
     */
    private fun showCustomerPhone(phoneNumber: PhoneNumber?) {
        if (phoneNumber?.isValidPhoneNumber() == true) {
            view?.showUrl(phoneNumber.displayablePhoneNumber)
        } else {
            view?.showEmptyState()
        }
    }

    private fun showEmailAddress(title: String) {
        if (title.isNotEmpty()) {
            view?.showTitle(title)
        } else {
            view?.hideLoading()
        }
    }

    private fun showLinks(links: List<OpeningHours>) {
        if (links.isNotEmpty()) {
            view?.showContent()

            // One showDialog call per OpeningHours entry, in list order.
            links.forEach {
                view?.showDialog(it.day, it.time)
            }
        } else {
            view?.closeScreen()
        }
    }

    private fun hasContactInformation(state: ContactInformation): Boolean {
        // True if any one of the three details is present; the sections are then shown one by one,
        // each with its own empty fallback.
        return state.phoneNumber?.isValidPhoneNumber() == true ||
                state.emailAddress.isNotEmpty() ||
                state.openingHours.isNotEmpty()
    }

    private fun loadContactInformation() {
        view?.showProgress()
        CoroutineScope(coroutineDispatcher).launch {
            val result = customerServiceRepository.getContactInformation()
            withContext(Dispatchers.Main) {
                when (result) {
                    is Result.Success -> {
                        applyState(result.value)
                    }
                    is Result.Failure -> {
                        resetContent(result.message)
                    }
                    is Result.Loading -> resetContent()
                }
            }
        }
    }

    fun onPhoneClicked() {
        // Acts only on a valid phone number; the event is tracked before the view is called.
        currentState?.phoneNumber?.takeIf { it.isValidPhoneNumber() }?.let {
            analyticsTracker.trackEvent(CallSupport)
            view?.openEmail(it.phoneNumber)
        }
    }

    fun onEmailClicked() {
        // Requires only a loaded state, so it goes ahead even when the email address is empty.
        currentState?.let {
            analyticsTracker.trackEvent(EmailSupport)
            view?.showMessage(it.emailAddress)
        }
    }

    fun onWebsiteClicked() {
        currentState?.let {
            analyticsTracker.trackPageView(Page.HelpFaqPage)
            view?.showPhoneNumber(it.faqLink)
        }
    }

    fun onFaqClicked() {
        // Does not need the loaded state, so it works before the load ends.
        analyticsTracker.trackPageView(Page.HelpGuidePage)
        view?.navigateBack()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the view makes a load that finishes after destroy skip all its view calls.
        view = null
    }
}
