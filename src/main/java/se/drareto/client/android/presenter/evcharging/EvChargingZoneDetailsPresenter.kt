/*
 * Drives the details screen for one EV charging zone. onAttach fills the view from the zone's
 * fields, and user actions pick a payment-account type and a charge point, then start a charging
 * session. A start runs through onStartEvChargingButtonClick, a login check, startEvCharging, an
 * account lookup, saveAccountPreference and startSession, and each result type maps to one view
 * reaction. Repository calls run in coroutines on coroutineDispatcher and switch to
 * Dispatchers.Main before touching the view. The presenter keeps the selected account type and
 * charge point between calls.
 */
package se.drareto.client.android.presenter.evcharging

import zone.DisplayMessage
import zone.Zone
import capabilities.Feature
import account.AccountRepository
import app.events2.AnalyticsTracker
import app.events2.ZoneStartCharging
import app.evcharging.EvChargingZoneDetailsView
import app.notification.presenter.ScheduleNotificationsUseCase
import app.payment.ext.PaymentAccount
import app.payment.ext.UsageType
import app.settings.SettingsStore
import currency.CurrencyFormatter
import errors.BasePresenter
import evcharging.EvChargePoint
import evcharging.PriraVan
import evcharging.EvChargingZone
import evcharging2.PriraVanDataSource
import evcharging2.StartEvChargingResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import paymentaccount.PaymentAccountRepository
import paymentaccount.updateSelectedAccountIndexFromType

/**
 * Each coroutine here runs in a fresh CoroutineScope that nothing stores, so onDetach does not
 * cancel it. A coroutine that finishes after detach reaches only a null view, and its view calls
 * do nothing.
 */
class EvChargingZoneDetailsPresenter(
    private var view: EvChargingZoneDetailsView?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val evChargingZone: EvChargingZone,
    private val accountRepository: AccountRepository,
    private val paymentAccountRepository: PaymentAccountRepository,
    private val evChargingRepository: PriraVanDataSource,
    private val parkingPreferences: SettingsStore,
    private val scheduleNotificationsUseCase: ScheduleNotificationsUseCase,
    private val currencyFormatter: CurrencyFormatter,
    private val analyticsTracker: AnalyticsTracker,
) : BasePresenter(view, analyticsTracker) {

    /**
     * Defaults to Private and changes only through setPaymentAccountType while the zone is active.
     * Both account lookups filter on it.
     */
    private var selectedPaymentAccountType: UsageType = UsageType.Private
    /**
     * Set by selectChargePoint and cleared by clearChargePoint. onStartEvChargingButtonClick calls
     * showNoChargers instead of charging while it is null.
     */
    private var selectedChargePoint: EvChargePoint? = null

    /**
     * Looks up the account off the main thread, then picks one of three outcomes on Main. No
     * matching account leaves the view untouched, a supporting account calls hideZoneLoading, and
     * any other account calls showChargingPrices.
     */
    private fun refreshEvChargingAccountSupportedWarning() {
        CoroutineScope(coroutineDispatcher).launch {
            val paymentAccount = getSelectedPaymentAccount()

            withContext(Dispatchers.Main) {
                when {
                    paymentAccount == null -> {
                        // No payment account of the selected type.
                    }
                    paymentAccount.supportsEvCharging -> view?.hideZoneLoading()
                    else -> view?.showChargingPrices()
                }
            }
        }
    }

    /**
     * Reads the current account types and passes them, with the settings store and the account, to
     * updateSelectedAccountIndexFromType. startEvCharging calls it before startSession, so it runs
     * even when the session then fails.
     */
    private suspend fun saveAccountPreference(paymentAccount: PaymentAccount) {
        val paymentAccountTypes = paymentAccountRepository.getPaymentAccountTypes()
        updateSelectedAccountIndexFromType(
            parkingPreferences,
            paymentAccount,
            paymentAccountTypes
        )
    }

    private fun showActiveZoneInfo() {
        refreshAccountInfo()
    }

    /**
     * Picks one of three view calls. If chargingEffectRange and the formatted price are both
     * present, it calls showOperatorInfo. If only the price is present, it calls showErrorMessage
     * with the price. If there is no price, or the first charge point has no currency, it calls
     * resetChargePointButton. showReportOption runs in every case.
     */
    private fun refreshAccountInfo() {
        val operatorName = evChargingZone.evChargingZoneData?.chargingEffectRange
        val price = evChargingZone.evChargingZoneData?.chargingCostRangePerEnergyConsumptionUnit
        val priceInfo = formatPrice(price)

        if (operatorName != null && priceInfo != null) {
            view?.showOperatorInfo(operatorName, priceInfo)
        } else if (priceInfo != null) {
            view?.showErrorMessage(priceInfo)
        } else {
            view?.resetChargePointButton()
        }

        view?.showReportOption()
    }

    /**
     * Takes the currency only from the first charge point's cost, so it returns null when the zone
     * has no charge points, no cost currency or no price.
     */
    fun formatPrice(price: String?): String? {
        val currency = evChargingZone.evChargingZoneData?.chargePoints?.firstOrNull()?.cost?.currency
        return if (price == null || currency == null) {
            null
        } else {
            currencyFormatter.format(price, currency)
        }
    }

    /**
     * showProgress runs at once on the caller's thread. Every later view call is made on Main.
     */
    private fun startEvCharging(chargePoint: EvChargePoint) {
        view?.showProgress()
        CoroutineScope(coroutineDispatcher).launch {
            val paymentAccount = paymentAccountRepository.getAllPaymentAccounts().firstOrNull { account ->
                account.type == selectedPaymentAccountType
            }

            // A missing account and an account without EV support get the same reaction, and
            // startSession is never called for them.
            if (paymentAccount == null || paymentAccount.supportsEvCharging.not()) {
                withContext(Dispatchers.Main) {
                    view?.hideProgress()
                    view?.showDetailsError()
                }
                return@launch
            }

            saveAccountPreference(paymentAccount)

            // No parking is linked to a session started from this screen.
            val result =
                evChargingRepository.startSession(
                    chargePointId = chargePoint.id.id,
                    paymentAccountId = paymentAccount.id.id,
                    zone = Zone.EvChargingZone(evChargingZone),
                    parkingId = null,
                )

            // Every result branch hides the loading indicator, except UnauthorizedError, which
            // asks for a login instead.
            withContext(Dispatchers.Main) {
                when (result) {
                    is StartEvChargingResult.Success -> handleEvent(result.priraVan)
                    is StartEvChargingResult.Error -> showErrorMessage(result.message)
                    is StartEvChargingResult.UnauthorizedError -> view?.showLoginRequiredDialog()
                    is StartEvChargingResult.PaymentMethodMissingError -> showWarning(
                        result.message,
                        result.addPaymentMethodUrl.orEmpty()
                    )
                    is StartEvChargingResult.CreditCardMissingError -> showAlert(
                        result.message,
                        result.addCreditCardUrl.orEmpty()
                    )
                    is StartEvChargingResult.BillingInfoMissingError -> showGeneralError()
                }
            }
        }
    }

    /**
     * Used for BillingInfoMissingError.
     */
    private fun showGeneralError() {
        view?.hideProgress()
        view?.showNetworkError()
    }

    /**
     * Takes the credit-card message and URL from CreditCardMissingError and passes them to
     * showOpeningHours after hiding progress.
     */
    private fun showAlert(
        errorMessage: String?,
        navigationUrl: String
    ) {
        view?.hideProgress()
        view?.showOpeningHours(errorMessage, navigationUrl)
    }

    /**
     * Takes the payment-method message and URL from PaymentMethodMissingError and passes them to
     * showAddress after hiding progress.
     */
    private fun showWarning(
        warningMessage: String?,
        navigationUrl: String
    ) {
        view?.hideProgress()
        view?.showAddress(warningMessage, navigationUrl)
    }

    /**
     * let runs even when chargePoints is null, and orEmpty then passes an empty list to
     * showNearbyZones.
     */
    private fun showChargePoints() =
        evChargingZone.evChargingZoneData?.chargePoints.let { chargePoints ->
            view?.showNearbyZones(chargePoints.orEmpty())
        }

    /**
     * Runs only for a Success result. The analytics event and the notification schedule happen
     * before the view switches to the active session.
     */
    private fun handleEvent(priraVan: PriraVan) {
        analyticsTracker.trackEvent(ZoneStartCharging)
        scheduleNotificationsUseCase.scheduleEvChargeNotification(priraVan)
        view?.hideProgress()
        view?.showActiveSession(priraVan)
    }

    /**
     * Returns the first account whose type equals selectedPaymentAccountType, or null when none
     * matches. Order follows getAllPaymentAccounts.
     */
    private suspend fun getSelectedPaymentAccount() =
        paymentAccountRepository.getAllPaymentAccounts().firstOrNull { account ->
            account.type == selectedPaymentAccountType
        }

    /**
     * Does nothing for an inactive zone, so the selection stays at its previous value.
     */
    fun setPaymentAccountType(paymentAccountType: UsageType) {
        if (evChargingZone.active) {
            selectedPaymentAccountType = paymentAccountType
            refreshEvChargingAccountSupportedWarning()
        }
    }

    /**
     * Calls the same view method as showAddPaymentMethod, with the given title and URL.
     */
    fun showAddCreditCard(
        title: String,
        addCreditCardUrl: String
    ) {
        view?.showPrice(title, addCreditCardUrl)
    }

    fun showAddPaymentMethod(
        title: String,
        addPaymentMethodUrl: String
    ) {
        view?.showPrice(title, addPaymentMethodUrl)
    }

    fun selectChargePoint(chargePoint: EvChargePoint) {
        selectedChargePoint = chargePoint
        view?.showZoneDetails(chargePoint)
    }

    /**
     * Clearing also redraws the zone-wide operator and price info through refreshAccountInfo.
     */
    fun clearChargePoint() {
        selectedChargePoint = null
        refreshAccountInfo()
    }

    /**
     * hideDetails runs before the user lookup. Then a null user gets the login dialog, a user with
     * the EvCharging capability gets the charge point list, and any other user gets
     * showFeatureUnavailableDialog.
     */
    fun onSelectEvChargePointButtonClick() {
        view?.hideDetails()

        CoroutineScope(coroutineDispatcher).launch {
            val currentUser = accountRepository.getCurrentUser()

            withContext(Dispatchers.Main) {
                if (currentUser == null) {
                    view?.showLoginRequiredDialog()
                } else if (currentUser.capabilities.hasCapability(Feature.EvCharging)) {
                    showChargePoints()
                } else {
                    view?.showFeatureUnavailableDialog()
                }
            }
        }
    }

    fun onStartEvChargingButtonClick() {
        val chargePoint = selectedChargePoint

        // The charge point is read into a local before the coroutine starts, so a later
        // clearChargePoint does not change which point is charged.
        if (chargePoint == null) {
            view?.showNoChargers()
        } else {
            CoroutineScope(coroutineDispatcher).launch {
                val isLoggedIn = accountRepository.isLoggedIn()

                withContext(Dispatchers.Main) {
                    // Charging starts only when isLoggedIn() returns true; otherwise the
                    // error dialog is shown.
                    if (isLoggedIn) {
                        startEvCharging(chargePoint)
                    } else {
                        view?.showLoginRequiredDialog()
                    }
                }
            }
        }
    }

    /**
     * After this, every view?. call in this class does nothing, including calls from coroutines
     * still running.
     */
    override fun onDetach() {
        super.onDetach()
        view = null
    }

    /**
     * The view calls here use only data already in evChargingZone, so onAttach makes no repository
     * call itself.
     */
    override fun onAttach() {
        super.onAttach()

        view?.showPlugType(evChargingZone.name)
        view?.showAddressText(evChargingZone.formattedAddress)
        // An empty zone code closes the screen; the rest of onAttach still runs on the closing
        // view.
        evChargingZone.zoneCode.takeIf { it.isNotEmpty() }
            ?.let { view?.showZoneName(it) }
            ?: view?.closeScreen()

        // If guidance is null, showStopCharging runs instead of showAvailability.
        evChargingZone.guidance?.let { view?.showAvailability(it) }
            ?: view?.showStopCharging()

        // Only an active zone shows the start button and account info. An inactive zone gets five
        // fixed view calls instead.
        if (evChargingZone.active) {
            view?.showStartCharging()
            showActiveZoneInfo()
        } else {
            with(view) {
                this?.showZoneClosed()
                this?.showNoSessions()
                this?.hideMap()
                this?.showFavoriteState()
                this?.showDirections()
            }
        }

        // Only Other display messages are shown here, one view call for each; other message
        // types are skipped.
        evChargingZone.displayMessages
            .filterIsInstance<DisplayMessage.Other>()
            .forEach { view?.showDistance(it.text) }
    }
}
