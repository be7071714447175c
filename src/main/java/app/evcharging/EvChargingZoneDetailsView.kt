/*
 * Declares the calls a zone details presenter makes on its screen. These show or hide the details,
 * the map, loading, sessions, prices and opening hours, and trigger navigation such as closing or
 * directions.
 */
package app.evcharging

import errors.BaseScreen
import evcharging.EvChargePoint
import evcharging.PriraVan
import parkingzone.Guidance

public interface EvChargingZoneDetailsView : BaseScreen {
    public abstract fun hideDetails()
    public abstract fun hideMap()
    public abstract fun hideZoneLoading()
    public abstract fun closeScreen()
    public abstract fun showDirections()
    public abstract fun showNoChargers()
    public abstract fun resetChargePointButton()
    public abstract fun showNoSessions()
    public abstract fun showActiveSession(it: PriraVan)
    /**
     * showAddress and showOpeningHours share one parameter shape: a nullable message followed by a
     * non-null URL string. So callers may pass null for the message.
     */
    public abstract fun showAddress(message: String?, addPaymentMethodUrl: String)
    public abstract fun showAvailability(guidance: Guidance)
    public abstract fun showChargingPrices()
    public abstract fun showZoneClosed()
    public abstract fun showDetailsError()
    public abstract fun showDistance(distance: String)
    public abstract fun showErrorMessage(message: String)
    public abstract fun showFavoriteState()
    public abstract fun showNearbyZones(nearby: List<EvChargePoint>)
    public abstract fun showOpeningHours(message: String?, addCreditCardUrl: String)
    public abstract fun showOperatorInfo(name: String, number: String)
    public abstract fun showPlugType(plugType: String)
    public abstract fun showAddressText(address: String)
    public abstract fun showPrice(price: String, unit: String)
    public abstract fun showReportOption()
    public abstract fun showStartCharging()
    public abstract fun showStopCharging()
    /**
     * showZoneDetails takes a single EvChargePoint, while showNearbyZones takes a list of them.
     */
    public abstract fun showZoneDetails(it: EvChargePoint)
    public abstract fun showZoneName(name: String)
}
