package app.evcharging

import errors.BaseZoneView
import app.payment.ext.PaymentAccount
import evcharging.EvChargePoint

/**
 * Zone picker that filters charging points by the chosen payment account.
 */
public interface EvChargingZoneSelectionView : BaseZoneView {
    public abstract fun clearSelection()
    /**
     * Expected to return a selected point, so call it only after a selection exists.
     */
    public abstract fun getSelectedZone(): EvChargePoint
    public abstract fun showFilter(account: PaymentAccount)
    public abstract fun showSelection()
    public abstract fun showZoneWithFilter(it: EvChargePoint, account: PaymentAccount)
    public abstract fun updateFilter(account: PaymentAccount)
}
