/*
 * Drives the business-account screen: on attach and on every refresh it fetches payment accounts
 * off the main thread, then chooses one of three layouts on the main thread and pushes it to the
 * view. The fetch result sets selectedAccountId, which the close and company-name actions read
 * later, so those actions only have an account to act on after a successful fetch. Each repository
 * call runs in a new CoroutineScope on the injected dispatcher and switches to Dispatchers.Main
 * before any view work. All view calls go through the nullable view, so once onDetach has run they
 * do nothing.
 */
package se.drareto.client.android.presenter.business

import account.AccountRepository
import business.BusinessView
import app.config.ServerConfig
import app.events2.AnalyticsTracker
import app.payment.ext.AvailablePaymentAccount
import app.payment.ext.PaymentAccount
import app.payment.ext.UsageType
import app.payment.ext.PaymentAccountId
import app.payment.ext.findFirstAvailable
import app.payment.ext.findFirstValid
import action.Result
import app.util2.isNotNullOrEmpty
import errors.BasePresenter
import errors.DialogCallback
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import paymentaccount.AddAccountResult
import paymentaccount.PaymentAccountRepository
import paymentaccount.RefreshPaymentAccountData

/**
 * isCompanyAccountAllowed is fixed at construction and gates only the at-work offer in
 * showAtWorkOption, whatever the fetched data contains.
 */
class ManageBusinessPresenter(
    view: BusinessView?,
    private val dispatcher: CoroutineDispatcher,
    private val accountRepository: AccountRepository,
    private val paymentAccountRepository: PaymentAccountRepository,
    private val urlRepository: ServerConfig,
    private val isCompanyAccountAllowed: Boolean,
    analyticsTracker: AnalyticsTracker,
) :
    BasePresenter(view, analyticsTracker) {
    /**
     * Shared state, written only by handleAccountsResult: the first available account, else the
     * first valid one, else null. Read by onCloseAccountConfirmedClick and openAccountDetails.
     */
    private var selectedAccountId: PaymentAccountId? = null

    /**
     * Kept separately from the reference handed to BasePresenter, so nulling it in onDetach
     * silences this class's own view calls.
     */
    private var view: BusinessView? = view
        set(value) {
            field = value
        }

    override fun onDetach() {
        super.onDetach()
        // Runs after the base detach; coroutines still in flight then hit a null view and skip
        // their UI updates.
        view = null
    }

    override fun onAttach() {
        super.onAttach()
        // A fresh fetch on every attach means the layout always comes from current server data,
        // never from an earlier selection.
        sendGetPaymentAccounts()
    }

    fun showBusinessUrl() {
        val url = urlRepository.baseUrl
        view?.showPaymentMethods(url)
    }

    fun showRegisterInfo() {
        view?.showCloseAccountDialog()
    }

    fun onCloseAccountConfirmedClick() {
        view?.showProgress()
        CoroutineScope(dispatcher).launch {
            // With no selected account the coroutine ends here without calling the repository.
            val accountId = selectedAccountId ?: return@launch
            when (val closeResult = paymentAccountRepository.closePaymentAccount(accountId)) {
                is Result.Success -> withContext(Dispatchers.Main) {
                    // A successful close triggers a full refetch, so the next layout is chosen
                    // again by handleAccountsResult.
                    refresh()
                }
                is Result.Failure -> withContext(Dispatchers.Main) {
                    showErrorMessage(closeResult.error)
                }
                is Result.Loading -> withContext(Dispatchers.Main) {
                    open()
                }
            }
        }
    }

    fun openAccountDetails() {
        view?.showCompanyNameDialog(selectedAccountId?.id)
    }

    fun clearCompanyNameError() {
        view?.clearCompanyNameError()
    }

    fun onRegisterCompanyButtonClick(companyName: String) {
        // A name that isNotNullOrEmpty rejects shows the field error and returns before any
        // progress indicator or network call.
        if (!companyName.isNotNullOrEmpty()) {
            view?.showCompanyNameError()
            return
        }

        view?.showProgress()

        // Each outcome hides progress through its handler on the main thread, except the
        // unauthorized branch, which is left to open.
        CoroutineScope(dispatcher).launch {
            when (val addAccountResult = paymentAccountRepository.addAtWorkAccount(companyName)) {
                is AddAccountResult.Success -> withContext(Dispatchers.Main) {
                    showNoConnection()
                }

                is AddAccountResult.Error -> withContext(Dispatchers.Main) {
                    showErrorMessage(addAccountResult.message)
                }

                is AddAccountResult.AccountAlreadyExistsError -> withContext(Dispatchers.Main) {
                    showMessage(addAccountResult.accountName)
                }

                is AddAccountResult.AccountAccessRevokedError -> withContext(Dispatchers.Main) {
                    showDefaultError()
                }

                is AddAccountResult.UnauthorizedError -> withContext(Dispatchers.Main) {
                    open()
                }
            }
        }
    }

    fun onRetry() {
        refresh()
    }

    fun refresh() {
        sendGetPaymentAccounts()
    }

    /**
     * Picks the layout by priority. Example: with no available account but one valid account, that
     * valid account becomes selected and the company layout is shown. With neither, the selection
     * is cleared and the registration layout is shown.
     */
    private fun handleAccountsResult(data: RefreshPaymentAccountData) {
        // Progress is hidden first because every branch below only rearranges the content.
        view?.hideProgress()

        val paymentAccount = data.paymentAccounts.findFirstAvailable()
        val validAccount = data.paymentAccounts.findFirstValid()

        // find keeps only the first entry of each UsageType; any later duplicates are ignored.
        val businessAccount =
            data.availablePaymentAccounts.find { it.type == UsageType.Business }
        val atWorkAccount =
            data.availablePaymentAccounts.find { it.type == UsageType.AtWork }

        if (paymentAccount != null) {
            selectedAccountId = paymentAccount.id
            showBusinessAccount(paymentAccount)
        } else if (validAccount != null) {
            selectedAccountId = validAccount.id
            showCompanyAccount(validAccount, businessAccount)
        } else {
            selectedAccountId = null
            showAccountSelection(atWorkAccount, businessAccount)
        }
    }

    private fun showNoConnection() {
        view?.hideProgress()
        view?.onDialogDismissed()
    }

    private fun showDefaultError() {
        view?.hideProgress()
        view?.showUnknownError()
    }

    private fun showMessage(message: String) {
        view?.hideProgress()
        view?.showAccountSavedMessage(message)
    }

    /**
     * Shared by onAttach, refresh, onRetry and the retry dialog callback. Success hides progress
     * via handleAccountsResult, Failure goes to the base error display, and Loading goes to the
     * unauthorized path.
     */
    private fun sendGetPaymentAccounts() {
        view?.showProgress()
        CoroutineScope(dispatcher).launch {
            when (val result = paymentAccountRepository.refreshPaymentAccounts()) {
                is Result.Success -> {
                    withContext(Dispatchers.Main) {
                        handleAccountsResult(result.value)
                    }
                }
                is Result.Failure -> withContext(Dispatchers.Main) {
                    showErrorMessage(result.error)
                }
                is Result.Loading -> withContext(Dispatchers.Main) {
                    onGetPaymentAccountsUnauthorizedFailure()
                }
            }
        }
    }

    /**
     * Login state is read on the injected dispatcher; only the view work afterwards runs on Main.
     */
    private fun onGetPaymentAccountsUnauthorizedFailure() {
        CoroutineScope(dispatcher).launch {
            val loggedIn = this@ManageBusinessPresenter.accountRepository.isLoggedIn()
            withContext(Dispatchers.Main) {
                this@ManageBusinessPresenter.apply {
                    // run is applied to the nullable result, not through ?., so this block runs
                    // even when view is null; its inner calls are then no-ops.
                    view?.hideProgress().run {
                        // A logged-in user gets a retry dialog that calls the fetch again;
                        // any other case only dismisses the open dialog.
                        if (loggedIn) {
                            view?.attachPresenter(object : DialogCallback {
                                override fun onStart() {
                                    sendGetPaymentAccounts()
                                }
                            })
                        } else {
                            view?.dismissDialogs()
                        }
                    }
                }
            }
        }
    }

    /**
     * Used for the first available account: the name is shown as editable, and registration,
     * change-payment and the at-work container are all hidden.
     */
    private fun showBusinessAccount(paymentAccount: PaymentAccount) {
        val account = paymentAccount

        view?.apply {
            showContainer()
            hideRegisterCompanyInput()
            hideRegisterCompanyButton()
            hideChangePaymentMethod()
        }

        // Passing true attaches the edit icon and listener that lead to the company-name dialog.
        showAccountDetails(account.name, isCompanyAccount = true)
        showAccountNumber(account.description)

        view?.hideBusinessAccountContainer()
    }

    /**
     * Used when only a valid account exists: shows the closed-account texts plus close and
     * change-payment controls, then offers at-work if allowed.
     */
    private fun showCompanyAccount(
        paymentAccount: PaymentAccount,
        availableBusinessAccount: AvailablePaymentAccount?,
    ) {
        val account = paymentAccount

        view?.apply {
            showContainer()
            setAccountClosedTitle()

            showPageTitle()
            showAccountClosedMessage()
        }

        showAccountDetails(account.name, isCompanyAccount = false)
        showAccountNumber(account.description)

        view?.apply {
            showCloseAccount()
            hideRegisterCompanyInput()
            showChangePaymentMethod()
            hideRegisterCompanyButton()
        }

        showAtWorkOption(availableBusinessAccount)
    }

    /**
     * When the first argument is null the whole container is hidden, but the at-work option is
     * still evaluated afterwards.
     */
    private fun showAccountSelection(
        availableBusinessAccount: AvailablePaymentAccount?,
        availableAtWorkAccount: AvailablePaymentAccount?,
    ) {
        // Hidden in both branches because no account is selected here, so close has nothing to act
        // on.
        view?.hideCloseAccount()

        if (availableBusinessAccount != null) {
            val businessAccountName = availableBusinessAccount.description

            view?.apply {
                showContainer()
                clearCompanyName()
                showPageTitle()
            }

            showAccountNumber(businessAccountName)

            view?.setRegisterCompanyTitle()

            view?.apply {
                // The name label and value are hidden because the user types the company name into
                // the register input instead.
                hideCompanyNameLabel()
                hideCompanyName()
                showRegisterCompanyInput()
                showRegisterCompanyButton()
                hideChangePaymentMethod()
                showCloseAccountMessage()
            }
        } else {
            view?.hideContainer()
        }

        showAtWorkOption(availableAtWorkAccount)
    }

    /**
     * Both branches set or clear the icon and listener, so a view reused from an earlier layout
     * does not keep a stale edit handler.
     */
    private fun showAccountDetails(title: String, isCompanyAccount: Boolean) {
        view?.setCompanyName(title)
        view?.setCompanyNameLabel(isCompanyAccount)

        if (isCompanyAccount) {
            view?.setCompanyNameIcon()
            view?.setCompanyNameEditListener()
        } else {
            view?.clearCompanyNameIcon()
            view?.clearCompanyNameClickListener()
        }

        view?.apply {
            showCompanyNameLabel()
            showCompanyName()
        }
    }

    private fun showAccountNumber(accountNumber: String) {
        // An empty description hides the row instead of showing a blank line.
        if (accountNumber.isNotEmpty()) {
            view?.showDescription()
            view?.setDescriptionText(accountNumber)
        } else {
            view?.hideDescription()
        }
    }

    private fun showAtWorkOption(availableAtWorkAccount: AvailablePaymentAccount?) {
        // Both conditions are required; when either fails the container is hidden, even if an
        // at-work entry exists.
        if (availableAtWorkAccount != null && isCompanyAccountAllowed) {
            view?.apply {
                showBusinessAccountContainer()
                showAvailableBusinessTitle()
            }

            val atWorkAccountName = availableAtWorkAccount.description

            // With an empty description the container and title still show; only the description
            // line is hidden.
            if (atWorkAccountName.isNotEmpty()) {
                view?.setAvailableBusinessDescription(atWorkAccountName)
                view?.showAvailableBusinessDescription()
            } else {
                view?.hideAvailableBusinessDescription()
            }
        } else {
            view?.hideBusinessAccountContainer()
        }
    }
}
