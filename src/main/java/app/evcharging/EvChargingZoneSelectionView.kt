/*
 * Declares the selection screen's callbacks. Unlike the other views here, it does not extend
 * BaseScreen.
 */
package app.evcharging

import app.payment.ext.PaymentAccount
import evcharging.EvChargePoint

public interface EvChargingZoneSelectionView {
    /**
     * Null while no point is selected.
     */
    public abstract fun getSelectedZone(): EvChargePoint?
    public abstract fun showFilter(account: PaymentAccount?)
    public abstract fun showSelection()
    public abstract fun showZoneWithFilter(it: EvChargePoint, account: PaymentAccount?)
    public abstract fun updateFilter(account: PaymentAccount?)
    public abstract fun onEvChargingButtonClick()
    public abstract fun onViewDetached()
}
