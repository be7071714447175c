/*
 * Refreshes the whole long-term zone screen when it is shown by running a fixed sequence of
 * presenter updates in the caller's coroutine. Most of them receive the same extraFeeEnabled flag.
 */
package se.drareto.client.android.presenter.zoneselection

internal class ParkingZoneDetailsLongTermPresenterOnShowAction(
    private val presenter: ParkingZoneDetailsLongTermPresenter,
    private val extraFeeEnabled: Boolean,
) {
    suspend fun execute() {
        // Update basic ticket configuration
        presenter.showZoneInfo(presenter.parkingZone, extraFeeEnabled)
        presenter.showTicketCounters(extraFeeEnabled)
        // This is the only step without the flag. It sits between the ticket counters and the
        // purchase button updates.
        presenter.initAccountSwitch()

        // Update time-related UI elements
        presenter.updatePurchaseButton(extraFeeEnabled)
        presenter.setPurchaseButtonTextAndShow(extraFeeEnabled)
        presenter.updateTicketState(extraFeeEnabled)

        // Update payment information
        presenter.showZoneRules(presenter.parkingZone, extraFeeEnabled)
        // Both rules and tariff read presenter.parkingZone at the moment of each call.
        presenter.applyZoneTariff(presenter.parkingZone, extraFeeEnabled)

        // Update vehicle information
        presenter.updateExtraFeeState(extraFeeEnabled)

        // Update timeout label
        presenter.setPurchaseWithSavedCardState(extraFeeEnabled)
    }
}
