/*
 * Shows the current account's state and runs its account actions. Each action launches a new
 * CoroutineScope on the injected dispatcher, where it reads the user or registration state or
 * calls a use case, then switches to Dispatchers.Main to call the view. refreshInfo fetches the
 * user and fans out through applyAccountInfo to several update methods; each picks one of two view
 * calls based on account type, a capability or user flags. The only mutable state is the nullable
 * view, cleared in onDetach, and every view call uses a safe call.
 */
package se.drareto.client.android.presenter.account

import account.AccountRepository
import account.factory.AccountView
import capabilities.AccountType
import capabilities.Feature
import app.closeaccount.CloseAccountUseCase
import app.config.ServerConfig
import app.emailverification.ScreenListener
import app.events.AppEvent
import app.events.DidCreateAccountEvent
import app.events.DidLoginEvent
import app.events.DirectPaymentMethodDidChangeEvent
import app.events2.AnalyticsTracker
import app.events2.ManageAccountClick
import app.logout.LogoutUseCase
import action.Result
import app.user.User
import app.user.displayName
import directpayment.PaymentRepository
import errors.BasePresenter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import validation.EmailValidator

/**
 * Presents information about the current account and handles the account actions, such as
 * managing the account, the direct payment method, closing the account and logging out.
 */
public class AccountPresenter(
    private var view: AccountView?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val logoutUseCase: LogoutUseCase,
    private val accountRepository: AccountRepository,
    private val directPaymentRepository: PaymentRepository,
    private val urlRepository: ServerConfig,
    private val closeAccountUseCase: CloseAccountUseCase,
    private val analyticsTracker: AnalyticsTracker
) : BasePresenter(view, analyticsTracker), ScreenListener {

    private fun logout() {
        // The scope is created here rather than kept as a field, so nothing cancels this job when
        // the view detaches.
        CoroutineScope(coroutineDispatcher).launch {
            // Passes null to the use case; the presenter has no value to give here.
            logoutUseCase.logout(null)
            withContext(Dispatchers.Main) {
                view?.hideProgress()
                view?.showAccountCreated()
            }
        }
    }

    /**
     * Hides progress before passing the possibly null message to BasePresenter's showErrorMessage.
     */
    private fun showCloseError(message: String?) {
        view?.hideProgress()
        showErrorMessage(message)
    }

    /**
     * Makes the same two view calls that logout makes once it finishes.
     */
    private fun dismissAndExit() {
        view?.hideProgress()
        view?.showAccountCreated()
    }

    private fun startLogout() {
        logout()
    }

    /**
     * If getCurrentUser returns null, no view method is called and the screen keeps its previous
     * state.
     */
    private fun refreshInfo() {
        CoroutineScope(coroutineDispatcher).launch {
            val user = accountRepository.getCurrentUser()

            withContext(Dispatchers.Main) {
                user?.applyAccountInfo()
            }
        }
    }

    /**
     * Every step but showOrHideDirectPaymentMethodLayout runs synchronously on Main. That step
     * launches its own coroutine, so its view call can arrive after all the others.
     */
    private fun User.applyAccountInfo() {
        showAccountInfo(this)
        updateManageAccountButton(this)
        showOrHideDirectPaymentMethodLayout()
        updateExpressVisibility(this)
        updateDirectPaymentVisibility(this)
        updateAccountTypeView(this)
        updateTypeVisibility(this)
    }

    /**
     * Express users get one set of three view calls. Every other account type gets the opposite
     * three.
     */
    private fun updateTypeVisibility(user: User) {
        // Uses identity comparison, which works because AccountType values are compared as single
        // instances.
        if (user.accountType === AccountType.Express) {
            view?.showSuccessState()
            view?.showAddressField()
            view?.showConfirmation()
        } else {
            view?.showAccountError()
            view?.showPasswordField()
            view?.showVerification()
        }
    }

    /**
     * Uses the same Express test as updateTypeVisibility, through the isExpress extension.
     */
    private fun updateAccountTypeView(user: User) {
        if (user.isExpress()) {
            view?.showProgressDialog()
        } else {
            view?.showSummary()
        }
    }

    private fun showAccountInfo(user: User) {
        showSubscriptionWarning(user)
        showAccountDetails(user)
    }

    /**
     * Only non-Express users reach a view call. A username that EmailValidator accepts leads to
     * showFailedState, and any other username leads to showLoading.
     */
    private fun showSubscriptionWarning(user: User) {
        if (user.accountType !== AccountType.Express) {
            if (EmailValidator().isValid(user.username))
                view?.showFailedState()
            else view?.showLoading()
        }
    }

    /**
     * Both branches pass the same displayName. Only the view method differs by account type.
     */
    private fun showAccountDetails(user: User) {
        if (user.accountType === AccountType.Express)
            view?.showTitle(user.displayName())
        else view?.showErrorMessage(user.displayName())
    }

    private fun User.isExpress(): Boolean {
        return accountType === AccountType.Express
    }

    private fun User.isDirectPaymentActive(): Boolean {
        // True only for shouldVerifyEmail true and shouldAddEmail false. For example, true and
        // true give false.
        return shouldVerifyEmail && !shouldAddEmail
    }

    private fun showOrHideDirectPaymentMethodLayout() {
        CoroutineScope(coroutineDispatcher).launch {
            // The two repository calls run one after the other on the dispatcher. The payment
            // method is fetched even when the account is not registered, in which case it goes
            // unused.
            val registered = accountRepository.isRegistered()
            val method = directPaymentRepository.fetchPreferredPaymentMethod()
            withContext(Dispatchers.Main) {
                if (registered) {
                    view?.showSolteTraStatus(method)
                } else {
                    view?.clearFields()
                }
            }
        }
    }

    private fun updateManageAccountButton(user: User) {
        // The ManageAccount capability decides between the two view calls.
        if (user.capabilities.hasCapability(Feature.ManageAccount)) view?.hideLoading() else view?.showLogin()
    }

    private fun updateExpressVisibility(user: User) {
        if (user.isExpress()) view?.showCancelDialog() else view?.showHelp()
    }

    private fun updateDirectPaymentVisibility(user: User) {
        if (user.isDirectPaymentActive()) {
            view?.showPendingState()
        } else view?.showNextStep()
    }

    /**
     * Refreshes the account information when an account is created or the user logs in, and
     * updates the direct payment method layout when the direct payment method changes.
     */
    public fun onAccountEvent(event: AppEvent) {
        // Events are compared by equality with singleton event objects. Any other AppEvent is
        // ignored.
        if (event == DidCreateAccountEvent || event == DidLoginEvent) {
            refreshInfo()
        } else if (event == DirectPaymentMethodDidChangeEvent) {
            showOrHideDirectPaymentMethodLayout()
        }
    }

    public fun onCloseAccountClick() {
        CoroutineScope(coroutineDispatcher).launch {
            // Registration state is read off Main, and only the view call runs on Main.
            val registered = accountRepository.isRegistered()
            withContext(Dispatchers.Main) {
                if (registered) {
                    view?.showSocialSecurityField()
                } else {
                    view?.showSettings()
                }
            }
        }
    }

    public fun onCloseAccountConfirmClick(confirmation: String?) {
        // Progress is shown on the caller's thread before the use case starts. Each of the three
        // outcomes later clears it.
        view?.showProgress()
        CoroutineScope(coroutineDispatcher).launch {
            val result = closeAccountUseCase.closeAccount(confirmation)
            withContext(Dispatchers.Main) {
                when (result) {
                    is Result.Success -> dismissAndExit()
                    is Result.Failure -> showCloseError(result.message)
                    is Result.Loading -> startLogout()
                }
            }
        }
    }

    public fun onHelpClick() {
        view?.showRetryButton()
    }

    public fun onOpenWebPageClick() {
        // The base URL is read before the analytics event is tracked. It is then handed to the
        // view.
        val baseUrl = urlRepository.baseUrl
        analyticsTracker.trackEvent(ManageAccountClick)
        view?.showPhoneNumber(baseUrl)
    }

    public fun onFeedbackClick() {
        view?.showTermsDialog()
    }

    public fun onDirectPaymentChanged() {
        showOrHideDirectPaymentMethodLayout()
    }

    public fun onTermsClick() {
        view?.closeView()
    }

    public fun onBackClick() {
        view?.showTermsDialog()
    }

    public fun onEmailClick() {
        view?.showEmailField()
    }

    public fun onNavigateClick() {
        view?.showRegistrationSuccess()
    }

    override fun onDismissed() {
        // Reloads the account info after the screen reports it was dismissed.
        refreshInfo()
    }

    /**
     * Detaches [view].
     */
    override fun onDetach() {
        super.onDetach()
        // After this, pending coroutines that reach Main make no view calls, because every call
        // goes through view?.
        view = null
    }

    override fun onResume() {
        super.onResume()
        // Reloads the account info on each resume, after the base class has handled it.
        refreshInfo()
    }
}
