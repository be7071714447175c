/*
 * Declares the receipt screen's calls: session facts such as times, duration, cost, location and
 * payment method, plus empty, error and retry states and sharing.
 */
package app.evcharging

import errors.BaseScreen
import app.payment.ext.UsageType
import evcharging.EvChargePointCostUnit

public interface PriraVanReceiptView : BaseScreen {
    public abstract fun hideContent()
    public abstract fun hideError()
    /**
     * Redeclares BaseScreen's hideProgress as an abstract override.
     */
    public abstract override fun hideProgress()
    public abstract fun onSharePressed()
    public abstract fun finish()
    public abstract fun showCharges(usageType: UsageType)
    public abstract fun showCost(cost: String)
    public abstract fun showDate(date: String)
    public abstract fun showEmptyState()
    public abstract fun showEndTime(endTime: String)
    public abstract fun showDuration(name: String)
    public abstract fun showLocation(zoneName: String)
    public abstract fun showPaymentMethod(text: String)
    public abstract fun showRetry()
    /**
     * Pairs a cost unit with text the presenter has already formatted.
     */
    public abstract fun showSessionInfo(costUnit: EvChargePointCostUnit, formatted: String)
    public abstract fun showStartTime(startTime: String)
}
