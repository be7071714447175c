/*
 * Declares what an active charging-session screen shows: the charger, pricing, times and duration,
 * stop and stopping states, completion and errors.
 */
package app.evcharging

import errors.BaseScreen
import evcharging.EvChargePointCostUnit
import evcharging.PriraVan

public interface PriraVanView : BaseScreen {
    public abstract fun close()
    public abstract fun hideLoading()
    public abstract fun showCharger(charger: String)
    /**
     * The cost unit comes with preformatted text, as on the receipt view.
     */
    public abstract fun showChargePoint(costUnit: EvChargePointCostUnit, formatted: String)
    public abstract fun showCompleted()
    public abstract fun showDuration(timeDuration: String)
    public abstract fun showEndTime(endTime: String)
    public abstract fun showError(message: String)
    public abstract fun showSession(it: PriraVan)
    public abstract fun showStartTime(startTime: String)
    public abstract fun showStopButton()
    public abstract fun showStopping()
}
