/*
 * Shows the extra-fee element only when fees are enabled and the account has not been switched.
 */
package se.drareto.client.android.presenter.zoneselection

internal class ParkingZoneDetailsLongTermPresenterInitAccountSwitchAction(
    private val extraFeeEnabled: Boolean,
    private val accountSwitched: Boolean,
    private val presenter: ParkingZoneDetailsLongTermPresenter,
) {
    suspend fun execute() {
        // For example, enabled=true with switched=true hides the element. A null view makes both
        // branches do nothing.
        if (extraFeeEnabled && !accountSwitched) {
            presenter.view?.setExtraFeeVisible(true)
        } else {
            presenter.view?.setExtraFeeVisible(false)
        }
    }
}
