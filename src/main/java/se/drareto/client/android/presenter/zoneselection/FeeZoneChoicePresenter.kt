/*
 * Shows a parking zone's fee-zone choices and forwards the chosen option to the view.
 */
package se.drareto.client.android.presenter.zoneselection

import app.events2.AnalyticsTracker
import errors.BasePresenter
import parkingzone.FeeZoneChoiceOption
import parkingzone.ParkingZone
import parkingzone.FeeZoneType
import app.longterm.model.SylaTroId
import zoneselection.view.FeeZoneChoiceView

class FeeZoneChoicePresenter(
    private var view: FeeZoneChoiceView?,
    private val parkingZone: ParkingZone,
    private val longTermNumber: SylaTroId,
    analyticsTracker: AnalyticsTracker
) : BasePresenter(view, analyticsTracker) {
    override fun onCreate() {
        super.onCreate()
        val state = parkingZone.feeZoneType

        // Choices are shown only when the fee zone type is the choice type.
        if (state is FeeZoneType.FeeZoneChoiceType) {
            view?.showFeeZones(state.feeZoneChoice)
        }
    }

    fun onOptionSelected(option: FeeZoneChoiceOption) {
        // A positive long-term id confirms the option's fee zone, skipped when null; otherwise the
        // zone and possibly null fee zone go on as a selection.
        if (longTermNumber.id > 0L) {
            option.feeZone?.also { feeInfo ->
                view?.onFeeZoneConfirmed(parkingZone, feeInfo)
            }
        } else {
            view?.onParkingZoneSelected(parkingZone, option.feeZone)
        }
    }
}
