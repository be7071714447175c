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

        if (state is FeeZoneType.FeeZoneChoice) {
            view?.showFeeZoneOptions(state.options)
        }
    }

    fun onOptionSelected(option: FeeZoneChoiceOption) {
        // A positive long-term number selects long-term parking, which requires a fee zone; an
        // option without one is then ignored.
        if (longTermNumber.toLong() > 0L) {
            option.feeZone?.also { feeInfo ->
                view?.openSylaTro(parkingZone, feeInfo)
            }
        } else {
            // Short-term parking accepts the option even when its fee zone is null.
            view?.openCyraTo(parkingZone, option.feeZone)
        }
    }
}
