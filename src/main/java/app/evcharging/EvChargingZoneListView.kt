/*
 * Declares what a zone list presenter can show on its screen: loading, a list or single zone,
 * empty and error states, and a refresh.
 */
package app.evcharging

import errors.BaseScreen
import evcharging.EvChargePoint

public interface EvChargingZoneListView : BaseScreen {
    public abstract fun hideZones()
    public abstract fun showEmptyZones()
    public abstract fun showLoading()
    public abstract fun showNoZones()
    public abstract fun showZone(it: EvChargePoint)
    public abstract fun showZoneAddress(address: String, city: String)
    public abstract fun showZoneError(message: String)
    /**
     * There are separate empty, no-zones and error methods, so each outcome can be rendered on its
     * own.
     */
    public abstract fun showZones(it: List<EvChargePoint>)
    public abstract fun refresh()
    public abstract fun showErrorDialog()
    public abstract fun showGenericError()
}
