package se.drareto.client.android.presenter.zoneselection

internal class ParkingZoneDetailsLongTermPresenterOnShowAction(
    private val presenter: ParkingZoneDetailsLongTermPresenter,
    private val extraFeeEnabled: Boolean,
) {
    suspend fun execute() {
        // Update basic ticket configuration
        presenter.updateTicketLimits(presenter.parkingZone, extraFeeEnabled)
        // Limits come first because the reservation, duration and time updates below depend on the
        // zone's ticket limits.
        presenter.updateReservationState(extraFeeEnabled)
        presenter.updateExtraFeeState()

        // Update time-related UI elements
        presenter.updateDurationOptions(extraFeeEnabled)
        presenter.updateStartTime(extraFeeEnabled)
        presenter.updateEndTime(extraFeeEnabled)

        // Update payment information
        presenter.updatePaymentInfo(presenter.parkingZone, extraFeeEnabled)
        presenter.updateCostLabel(presenter.parkingZone, extraFeeEnabled)

        // Update vehicle information
        presenter.updateVehicleInfo(extraFeeEnabled)

        // Update timeout label
        presenter.updateTimeoutLabel(extraFeeEnabled)
    }
}
