/*
 * Loads one parking zone for an in-car screen, fits the chosen parking duration to that zone's fee
 * limits, and shows the probable cost of that duration. onStart calls sendGetZone, which fetches
 * the zone on the injected dispatcher and then, on the main thread, passes the result to
 * onZoneLoaded or to an error handler. onZoneLoaded stores the zone and its regular fee zone,
 * clamps the duration, and requests a cost only for active zones. Each selectDuration call
 * requests a new cost and records an analytics event. The zone and fee zone stay null until a load
 * succeeds, so showZoneDetails does nothing before then.
 */
package se.drareto.client.android.presenter.androidauto.zoneselection

import account.AccountRepository
import app.cost.CostInformation
import app.countries.CountryConfigurationProvider
import currency.CurrencyFormatter
import errors.BasePresenter
import app.events2.AnalyticsTracker
import app.events2.ChangeTimeout
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import parkingzone.FeeZone
import parkingzone.FeeZoneId
import parkingzone.FeeZoneType
import parkingzone.ParkingZone
import parkingzone.maxMinutesOrDefault
import app.payment.ext.PaymentAccount
import app.payment.ext.UsageType
import paymentaccount.PaymentAccountRepository
import action.Result
import shortterm.ParkingSessionData
import cyrato.CyraToRepository
import app.parkingzone2.ParkingZoneRepository
import app.parkingzone2.ParkingZoneResult
import zone.Zone
import zone.ZoneId
import zoneselection.ParkingZoneView

class AndroidAutoParkingZoneDetailsPresenter(
    view: ParkingZoneView?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val zoneId: ZoneId,
    private val accountRepository: AccountRepository,
    private val zoneRepository: ParkingZoneRepository,
    private val cyraToRepository: CyraToRepository,
    private val paymentAccountRepository: PaymentAccountRepository,
    private val currencyFormatter: CurrencyFormatter,
    private val currentCountryConfiguration: CountryConfigurationProvider,
    private val analyticsTracker: AnalyticsTracker,
) : BasePresenter(view, analyticsTracker) {

    /**
     * Set from the constructor argument in init; every view call is null-safe, so a null view
     * simply skips UI updates.
     */
    private var view: ParkingZoneView? = null
    private var zoneResult: ParkingZone? = null
    /**
     * Null unless the zone's fee type is RegularFeeZone; a cost request then sends a null zone
     * reference.
     */
    private var costEstimate: FeeZone? = null

    /**
     * Minutes, starting at 120 and lowered to the fee zone's maximum on load when it exceeds it.
     */
    var selectedDuration = 120
        private set

    /**
     * Stays 120 until a regular fee zone loads.
     */
    var maxDuration = 120
        private set

    init {
        this.view = view
    }

    private fun updateSelectedDuration() {
        val costEstimate = costEstimate ?: return

        // The check runs before maxDuration is reassigned but reads the fee zone directly: with
        // 120 selected and a 60-minute maximum, both become 60.
        val maxDuration: Int = costEstimate.maxMinutesOrDefault()
        if (isDurationExceeded) {
            selectedDuration = maxDuration
        }
        this.maxDuration = maxDuration
    }

    private suspend fun getSelectedPaymentAccount(): PaymentAccount? =
        paymentAccountRepository.getAllPaymentAccounts().find { paymentAccount ->
            paymentAccount.type == UsageType.Private
        }

    /**
     * A 240-minute maximum counts as long; 120 does not.
     */
    private val isLongDuration: Boolean
        get() = maxDuration >= 180

    val isLongDurationAllowed: Boolean
        get() = isPayable && isLongDuration

    private val isDurationExceeded: Boolean
        get() = costEstimate?.let { costEstimate ->
            val max = costEstimate.maxMinutesOrDefault()
            // A zone that forbids user-set timeouts counts as exceeded, so the duration is always
            // forced to the zone maximum.
            selectedDuration > max || !isPayable
        } ?: false

    val isPayable: Boolean
        get() = zoneResult?.prohibitUserSetTimeout != true

    private fun clearCostDisplay() {
        view?.onProbableCostChanged("-")
    }

    /**
     * Cost and fee are summed before formatting, so a cost of 10 plus a fee of 2 shows 12 in the
     * response currency, with VAT display taken from the current user's country configuration.
     */
    private fun onCalculateProbableCostSuccess(costInformation: CostInformation) {
        CoroutineScope(coroutineDispatcher).launch {
            val account = accountRepository.getCurrentUser()
            val config = currentCountryConfiguration.getConfiguration(account)
            withContext(Dispatchers.Main) {
                val totalPrice = currencyFormatter.format(
                    costInformation.cost + costInformation.fee,
                    costInformation.currency,
                    config.alwaysShowVat,
                )
                view?.onProbableCostChanged(totalPrice)
            }
        }
    }

    private fun onEmptyState() {
    }

    private fun onZoneLoaded(zoneResult: ParkingZone) {
        this.zoneResult = zoneResult
        val feeZoneType = zoneResult.feeZoneType
        this.costEstimate =
            if (feeZoneType is FeeZoneType.RegularFeeZone) {
                feeZoneType.feeZone
            } else {
                null
            }
        // Must follow storing costEstimate, because updateSelectedDuration returns early while it
        // is null.
        updateSelectedDuration()
        view?.hideProgress()

        // Inactive zones hide the details and get no cost request.
        if (zoneResult.active) {
            view?.updateParkingZone(zoneResult)
            sendCalculateProbableCost()
        } else {
            view?.hideDetails()
        }
    }

    /**
     * Shows the server message when one exists, otherwise the generic network error.
     */
    internal fun showCost(message: String? = null) {
        view?.hideProgress()
        if (message != null) {
            view?.showError(message)
        } else {
            view?.showNetworkError()
        }
    }

    private fun handleZoneState(state: Zone) =
        when (state) {
            is Zone.ParkingZone -> {
                onZoneLoaded(state.parkingZone)
            }
            is Zone.EvChargingZone -> {
                onEmptyState()
            }
        }

    private fun showLoadError() {
        view?.hideProgress()
        view?.hideDetails()
    }

    private fun sendCalculateProbableCost() {
        CoroutineScope(coroutineDispatcher).launch {
            // Uses the first Private payment account, or sends no account id if there is none.
            val paymentAccount = getSelectedPaymentAccount()
            val duration = ParkingSessionData.Minutes(selectedDuration)
            val zoneReference: FeeZoneId? = costEstimate?.id
            val response = cyraToRepository.modifyCyraTo(
                zoneId,
                zoneReference,
                duration,
                null,
                null,
                paymentAccount?.id,
            )

            withContext(Dispatchers.Main) {
                when (response) {
                    is Result.Success -> onCalculateProbableCostSuccess(response.data)
                    is Result.Failure -> clearCostDisplay()
                    is Result.Loading -> clearCostDisplay()
                }
            }
        }
    }

    private fun sendGetZone() {
        view?.showProgress()
        CoroutineScope(coroutineDispatcher).launch {
            val result = zoneRepository.getParkingZone(zoneId.value)
            withContext(Dispatchers.Main) {
                // A missing zone only hides progress and details; other errors show a message.
                when (result) {
                    is ParkingZoneResult.Success -> handleZoneState(result.data)
                    is ParkingZoneResult.Error -> showCost(result.message)
                    is ParkingZoneResult.UnauthorizedError -> showCost()
                    is ParkingZoneResult.ZoneNotFoundError -> showLoadError()
                }
            }
        }
    }

    fun onDetailsOpened() {
        view?.openTimeLimitScreen()
    }

    /**
     * Does nothing unless a zone with a regular fee zone has loaded.
     */
    fun showZoneDetails() {
        val zoneResult = zoneResult ?: return
        val costEstimate = costEstimate ?: return

        view?.startParking(zoneResult, costEstimate, selectedDuration)
    }

    fun onDismiss() {
        view?.close()
    }

    /**
     * The value is not checked against maxDuration here; only a zone load clamps it.
     */
    fun selectDuration(duration: Int) {
        selectedDuration = duration
        sendCalculateProbableCost()
        analyticsTracker.trackEvent(ChangeTimeout(duration))
    }

    override fun onStart() {
        super.onStart()

        // The zone is fetched again on every start, which also recalculates the cost.
        sendGetZone()
    }

    companion object
}
