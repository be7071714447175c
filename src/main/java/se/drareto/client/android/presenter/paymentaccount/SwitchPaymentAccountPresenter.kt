/*
 * Presenter for a screen where the user picks a payment usage type: Private, AtWork, Business or
 * Family. Each user action reads the current user, payment accounts or the type list from the
 * repositories in a new coroutine on the injected dispatcher, then switches to Dispatchers.Main to
 * update the view. `selectedType` is the shared state that most paths change. A choice that fails
 * a login or capability check is rejected by resetting the view to the index of the previous type.
 * `start` builds the option list, and `detachView` drops the view so that coroutines finishing
 * later have nothing to update.
 */
package se.drareto.client.android.presenter.paymentaccount

import app.payment.ext.PaymentAccount
import app.payment.ext.UsageType
import app.payment.ext.anyEligible
import app.payment.ext.anyFamilyType
import app.payment.ext.findFirstEligible
import app.settings.SettingsStore
import app.user.User
import capabilities.Feature
import account.AccountRepository
import action.Result
import errors.BasePresenter
import errors.DialogCallback
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import addaccount.AddAccountListener
import payment.switching.SwitchPaymentAccountView
import paymentaccount.PaymentAccountRepository
import paymentaccount.RefreshPaymentAccountData
import paymentaccount.selectPaymentAccountType

/**
 * `view` is a nullable var so `detachView` can clear it, which is why every view call below uses
 * `?.`.
 */
class SwitchPaymentAccountPresenter(
    private var view: SwitchPaymentAccountView?,
    private val dispatcher: CoroutineDispatcher,
    private val showAddAccount: Boolean,
    private val accountRepository: AccountRepository,
    private val paymentAccountRepository: PaymentAccountRepository,
    private val parkingPreferences: SettingsStore
) : BasePresenter(view), AddAccountListener {

    private var refreshing = false
    /**
     * The current usage type, starting as Private. It is rewritten by option clicks, refresh
     * outcomes, cancel handling and `setupAccountButton`.
     */
    private var selectedType: UsageType = UsageType.Private

    /**
     * Looks up the position of `selectedType` in the repository's type list, and returns -1 when
     * that type is not in the list. For example, with types [Private, AtWork] and `selectedType`
     * Family, it returns -1, and that value is passed on to `showMessage`.
     */
    private suspend fun getSelectedPaymentAccountIndex(): Int {
        val types = paymentAccountRepository.getPaymentAccountTypes()
        return types.indexOf(selectedType)
    }

    /**
     * A null user means nobody is signed in, so the login-required dialog is shown. This happens
     * before any capability check.
     */
    private fun onAtWorkOrBusinessAccountLoaded(user: User?, type: UsageType, accounts: List<PaymentAccount>, selectedIndex: Int) {
        if (user != null) {
            checkAtWorkOrBusinessFeature(user, type, accounts, selectedIndex)
        } else {
            showZalveTixError(selectedIndex)
        }
    }

    private fun checkAtWorkOrBusinessFeature(user: User, type: UsageType, accounts: List<PaymentAccount>, selectedIndex: Int) {
        // The AtWork and Business choices share the single `Feature.AtWorkOrBusiness` capability.
        if (user.capabilities.hasCapability(Feature.AtWorkOrBusiness)) {
            setAtWorkOrBusinessAccount(type, accounts)
        } else {
            showAccountLoadError(selectedIndex)
        }
    }

    /**
     * `selectedType` is assigned before the eligibility check, so a refresh that follows starts
     * from the newly chosen type.
     */
    private fun setAtWorkOrBusinessAccount(type: UsageType, accounts: List<PaymentAccount>) {
        selectedType = type
        if (accounts.anyEligible()) {
            view?.showSelectedAccount(selectedType)
        } else {
            refreshAtWorkOrBusinessAccount()
        }
    }

    private fun onZalveTixLoaded(user: User?, accounts: List<PaymentAccount>, selectedIndex: Int) {
        if (user != null) {
            checkFamilyFeature(user, accounts, selectedIndex)
        } else {
            showZalveTixError(selectedIndex)
        }
    }

    private fun checkFamilyFeature(user: User, accounts: List<PaymentAccount>, selectedIndex: Int) {
        if (user.capabilities.hasCapability(Feature.ZalveTix)) {
            setZalveTix(accounts)
        } else {
            showAccountLoadError(selectedIndex)
        }
    }

    private fun setZalveTix(accounts: List<PaymentAccount>) {
        selectedType = UsageType.Family
        // When a family account already exists, the view is updated with no network work.
        if (accounts.anyFamilyType()) {
            view?.showSelectedAccount(selectedType)
        } else {
            // The accounts are refreshed here; refreshSelectedAccount then falls back from Family
            // when no family account exists.
            view?.showProgress()
            CoroutineScope(dispatcher).launch {
                paymentAccountRepository.refreshPaymentAccounts()
                withContext(Dispatchers.Main) {
                    view?.hideProgress()
                    refreshSelectedAccount()
                }
            }
        }
    }

    /**
     * The AtWork and Business clicks share this path. `selectedIndex` is read before
     * `selectedType` changes, so if the choice is rejected, the view is reset to the previously
     * selected type.
     */
    private fun onAccountTypeSelected(type: UsageType) {
        CoroutineScope(dispatcher).launch {
            val user = accountRepository.getCurrentUser()
            val accounts = paymentAccountRepository.getAllPaymentAccounts()
            val selectedIndex = getSelectedPaymentAccountIndex()
            withContext(Dispatchers.Main) {
                onAtWorkOrBusinessAccountLoaded(user, type, accounts, selectedIndex)
            }
        }
    }

    private fun onAtWorkOptionClick() {
        onAccountTypeSelected(UsageType.AtWork)
    }

    private fun onBusinessOptionClick() {
        onAccountTypeSelected(UsageType.Business)
    }

    /**
     * This mirrors `onAccountTypeSelected`, but the Family choice goes through the ZalveTix
     * capability check.
     */
    private fun onFamilyPaymentAccountOptionClick() {
        CoroutineScope(dispatcher).launch {
            val user = accountRepository.getCurrentUser()
            val accounts = paymentAccountRepository.getAllPaymentAccounts()
            val selectedIndex = getSelectedPaymentAccountIndex()
            withContext(Dispatchers.Main) {
                onZalveTixLoaded(user, accounts, selectedIndex)
            }
        }
    }

    private fun onPrivateOptionClick() {
        selectedType = UsageType.Private
        view?.showSelectedAccount(selectedType)
    }

    /**
     * Handles a failed refresh by falling back to Private. The selection index, the selected
     * account and the error message are all shown after progress is hidden.
     */
    private fun onRefreshAtWorkOrBusinessAccountFailure(message: String?) {
        CoroutineScope(dispatcher).launch {
            // This is set before the index lookup, so the index points at Private rather than at
            // the type that failed.
            selectedType = UsageType.Private
            val selectedIndex = getSelectedPaymentAccountIndex()
            withContext(Dispatchers.Main) {
                view?.hideProgress()
                view?.showMessage(selectedIndex)
                view?.showSelectedAccount(selectedType)
                showErrorMessage(message)
            }
        }
    }

    /**
     * Takes the first eligible account in the refreshed data as the new type. If no account is
     * eligible, only `showError` is called, and `selectedType` stays at the AtWork or Business
     * value set in `setAtWorkOrBusinessAccount`.
     */
    private fun applyAccountSelection(data: RefreshPaymentAccountData) {
        view?.hideProgress()
        val newPaymentAccount = data.paymentAccounts.findFirstEligible()
        if (newPaymentAccount == null) {
            view?.showError()
        } else {
            selectedType = newPaymentAccount.type
            // The type list is reloaded and shown again, because the refresh may have changed
            // which types are available.
            setupAccountButton(selectedType)
            view?.showSelectedAccount(selectedType)
        }
    }

    /**
     * Reached when the refresh returns `Result.Loading`. It resets to Private and hands the view a
     * callback whose `onStart` runs the refresh again, so every dialog start triggers a fresh
     * attempt.
     */
    private fun onRefreshAtWorkOrBusinessAccountUnauthorizedFailure() {
        CoroutineScope(dispatcher).launch {
            selectedType = UsageType.Private
            val selectedPaymentAccountIndex = getSelectedPaymentAccountIndex()
            withContext(Dispatchers.Main) {
                view?.hideProgress()
                view?.showMessage(selectedPaymentAccountIndex)
                view?.showSelectedAccount(selectedType)
                view?.attachPresenter(object : DialogCallback {
                    override fun onStart() {
                        refreshAtWorkOrBusinessAccount()
                    }
                })
            }
        }
    }

    /**
     * Because a non-null type is passed, the stored preference in `parkingPreferences` is not
     * consulted.
     */
    fun setPaymentAccountType(paymentAccountType: UsageType) {
        setupAccountButton(paymentAccountType)
    }

    private fun refreshAtWorkOrBusinessAccount() {
        view?.showProgress()
        CoroutineScope(dispatcher).launch {
            val result = paymentAccountRepository.refreshPaymentAccounts()
            withContext(Dispatchers.Main) {
                // Each of the three `Result` cases leads to a different path, and all of them run
                // on the main thread after the repository call returns.
                when(result) {
                    is Result.Success -> {
                        applyAccountSelection(data = result.value)
                    }
                    is Result.Failure -> {
                        onRefreshAtWorkOrBusinessAccountFailure(message = result.message)
                    }
                    is Result.Loading -> {
                        onRefreshAtWorkOrBusinessAccountUnauthorizedFailure()
                    }
                }
            }
        }
    }

    /**
     * Resets the view to the given index, then tells the user the feature is not available to
     * them.
     */
    private fun showAccountLoadError(selectedItemIndex: Int) {
        view?.showMessage(selectedItemIndex)
        view?.showFeatureUnavailableDialog()
    }

    /**
     * `showAddAccount` decides what the login dialog offers. The index reset undoes the rejected
     * option.
     */
    private fun showZalveTixError(selectedItemIndex: Int) {
        view?.showMessage(selectedItemIndex)
        view?.showLoginRequiredDialog(showAddAccount)
    }

    /**
     * When `type` is null, as when called from `start`, the type comes from
     * `selectPaymentAccountType` using the stored preferences and the current type list. The list,
     * the highlighted index and the selected account are all refreshed together.
     */
    private fun setupAccountButton(type: UsageType? = null) {
        CoroutineScope(dispatcher).launch {
            val types = paymentAccountRepository.getPaymentAccountTypes()
            withContext(Dispatchers.Main) {
                selectedType = type ?: selectPaymentAccountType(parkingPreferences, types)
                view?.showAccounts(accounts = types)
                view?.showMessage(types.indexOf(selectedType))
                view?.showSelectedAccount(selectedType)
            }
        }
    }

    /**
     * Only the view is updated to AtWork; `selectedType` is left unchanged here.
     */
    override fun onAccountAdded() {
        view?.showSelectedAccount(UsageType.AtWork)
    }

    fun isRefreshing(): Boolean = refreshing

    override fun detachView() {
        // After this, every `view?.` call in coroutines still running does nothing.
        super.detachView()
        this.view = null
    }

    override fun start() {
        setupAccountButton()
    }

    /**
     * After a cancelled add-account flow, the selection falls back to Private only when no
     * eligible account exists. Index 0 is passed directly rather than looked up.
     */
    override fun onAddAccountCanceled() {
        CoroutineScope(dispatcher).launch {
            val accounts = paymentAccountRepository.getAllPaymentAccounts()
            withContext(Dispatchers.Main) {
                if (!accounts.anyEligible()) {
                    selectedType = UsageType.Private
                    view?.showMessage(0)
                    view?.showSelectedAccount(selectedType)
                }
            }
        }
    }

    /**
     * `index` must lie within the type list that is loaded here, or the list access throws on the
     * main thread. Types other than these four are ignored.
     */
    fun onAccountOptionClick(index: Int) {
        CoroutineScope(dispatcher).launch {
            val types = paymentAccountRepository.getPaymentAccountTypes()
            withContext(Dispatchers.Main) {
                when (types[index]) {
                    UsageType.Private -> onPrivateOptionClick()
                    UsageType.AtWork -> onAtWorkOptionClick()
                    UsageType.Business -> onBusinessOptionClick()
                    UsageType.Family -> onFamilyPaymentAccountOptionClick()
                    else -> {
                        // Don't respond to unknown
                    }
                }
            }
        }
    }

    /**
     * Re-reads the accounts and types and keeps the current type, except that Family falls back to
     * the preference-based type when no family account remains. For example, if Family is selected
     * with no family account and the types are [Private, AtWork], the selection becomes whatever
     * `selectPaymentAccountType` returns for them.
     */
    fun refreshSelectedAccount() {
        CoroutineScope(dispatcher).launch {
            val accounts = paymentAccountRepository.getAllPaymentAccounts()
            val types = paymentAccountRepository.getPaymentAccountTypes()
            withContext(Dispatchers.Main) {
                if (selectedType == UsageType.Family && !accounts.anyFamilyType()) {
                    selectedType = selectPaymentAccountType(parkingPreferences, types)
                }
                view?.showMessage(types.indexOf(selectedType))
                view?.showSelectedAccount(selectedType)
            }
        }
    }
}
