package se.drareto.client.android.presenter.zoneselection.shortterm

import account.AccountRepository
import app.evcharging.EvChargingZoneListView
import app.evcharging.EvChargingZoneSelectionView
import capabilities.Feature
import currency.CurrencyFormatter
import app.payment.ext.PaymentAccount
import evcharging.EvChargePoint
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import parkingzone.ParkingZone

/**
 * Responsible for displaying and managing EV charging details in a short-term parking context.
 *
 * @property view The view used to present EV charging zones, potentially nullable.
 * @property parkingZone The parking zone with associated EV charging data.
 */
class ParkingZoneDetailsShortTermEvChargingUseCase(
    private var view: EvChargingZoneListView?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val parkingZone: ParkingZone,
    private val accountRepository: AccountRepository,
    private val currencyFormatter: CurrencyFormatter,
) : EvChargingZoneSelectionView {

    /**
     * Null means no charge point is chosen; updateChargingUi and showFilter branch on this.
     */
    private var selectedChargePoint: EvChargePoint? = null

    override fun showSelection() {
        // The selection is cleared before showing zone info, so later filter updates take the
        // "nothing selected" path.
        setChargePoint(null)
        showChargePointInfo()
    }

    override fun getSelectedZone(): EvChargePoint? = selectedChargePoint

    /**
     * Shows the charge point details for a filtered EV charge point.
     *
     * @param chargePoint The filtered charge point to show.
     * @param paymentAccount Optional payment account information.
     */
    override fun showZoneWithFilter(
        chargePoint: EvChargePoint,
        paymentAccount: PaymentAccount?,
    ) {
        setChargePoint(chargePoint)
        view?.showZone(chargePoint)
        updateChargingUi(paymentAccount)
    }

    /**
     * Updates the UI based on the provided filter criteria associated with a selected zone.
     *
     * If a zone is currently selected:
     * - Determines whether to hide zones or show "No zones" based on whether the payment account supports EV charging.
     *
     * If no zone is selected, hides the zones.
     *
     * @param paymentAccount The user's payment account information, used to determine EV charging support.
     */
    override fun updateFilter(paymentAccount: PaymentAccount?) {
        updateChargingUi(paymentAccount)
    }

    /**
     * If the parking zone has EV charging and short-term parking is not prohibited:
     * - If a charge point is selected, shows it and updates the UI from the payment account.
     * - Otherwise, shows the charging information of the zone.
     *
     * @param paymentAccount The user's payment account information, used to determine EV charging support.
     */
    override fun showFilter(paymentAccount: PaymentAccount?) {
        // Nothing is shown when the zone lacks charging or forbids short-term parking.
        if (parkingZone.hasEvCharging && !parkingZone.isCyraToProhibited) {
            val chargePoint = getSelectedZone()

            if (chargePoint != null) {
                view?.showZone(chargePoint)
                updateChargingUi(paymentAccount)
            } else {
                showChargePointInfo()
            }
        }
    }

    override fun onEvChargingButtonClick() {
        // The user is read on the given dispatcher, and the view is touched only on Main. The
        // scope is not tied to the view, so a result may arrive after onViewDetached and then hits
        // a null view.
        CoroutineScope(coroutineDispatcher).launch {
            val user = accountRepository.getCurrentUser()

            withContext(Dispatchers.Main) {
                if (user != null) {
                    // A known user without the EvCharging capability gets an error dialog. A
                    // missing user gets the generic error instead.
                    if (!user.capabilities.hasCapability(Feature.EvCharging)) {
                        view?.showErrorDialog()
                    } else {
                        showZones()
                    }
                } else {
                    view?.showGenericError()
                }
            }
        }
    }

    /**
     * Later calls all go through view?, so they become no-ops after detach.
     */
    override fun onViewDetached() {
        view = null
    }

    fun setChargePoint(chargePoint: EvChargePoint?) {
        selectedChargePoint = chargePoint
    }

    /**
     * Displays the charging information for the currently selected charge point.
     *
     * It first gets the address and formatted price from the EV charging zone data. Then:
     * - If both address and price are available, it shows the zone address with the price.
     * - If only the price is available, it shows a zone error with the price message.
     * - If neither is available, it shows an empty zone message.
     *
     * After determining the zone information, it calls `view.refresh()` to update the UI.
     */
    private fun showChargePointInfo() {
        // The address is shown only together with a price. An address with no price falls through
        // to the empty message.
        val zone = parkingZone.evChargingZoneData
        val address = zone?.chargingEffectRange
        val formatedPrice = formatPrice(zone?.chargingCostRangePerEnergyConsumptionUnit)

        when {
            address != null && formatedPrice != null -> view?.showZoneAddress(
                address,
                formatedPrice,
            )
            formatedPrice != null -> view?.showZoneError(formatedPrice)
            else -> view?.showEmptyZones()
        }

        view?.refresh()
    }

    private fun showZones() {
        // A zone without charging data shows an empty list rather than nothing.
        val zones = parkingZone.evChargingZoneData?.chargePoints ?: listOf()
        view?.showZones(zones)
    }

    /**
     * Formats the given price according to the price configuration of the first EV charge point in the parking zone.
     *
     * @param charge The charging price to be formatted.
     * @return A formatted string representation of the price, or null if the price or its configuration is not available.
     */
    fun formatPrice(charge: String?) =
        parkingZone.evChargingZoneData?.chargePoints?.firstOrNull()?.cost?.currency
            ?.let { currency ->
                charge?.let { currencyFormatter.format(it, currency) }
            }

    /**
     * Updates the UI based on the provided payment account if a zone is selected.
     *
     * If a zone is selected:
     * - If the payment account is not null:
     *   - If the payment account supports EV charging, hides zones.
     *   - Otherwise, shows the "No zones" message.
     *
     * If no zone is selected, it hides the zones.
     *
     * @param paymentAccount The user's payment account information, used to determine EV charging support for the selected zone.  Can be null.
     */
    private fun updateChargingUi(paymentAccount: PaymentAccount?) {
        when {
            // With a selection but a null payment account, the view is left as it is.
            getSelectedZone() != null -> {
                paymentAccount?.let {
                    if (it.supportsEvCharging) {
                        view?.hideZones()
                    } else {
                        view?.showNoZones()
                    }
                }
            }
            else -> view?.hideZones()
        }
    }
}
