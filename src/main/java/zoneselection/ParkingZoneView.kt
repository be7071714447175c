/*
 * Screen contract the zone-details presenter calls to show a zone, give its probable cost as text,
 * open the time-limit step, start parking and close.
 */
package zoneselection

import errors.BaseScreen
import parkingzone.FeeZone
import parkingzone.ParkingZone

/**
 * Car zone screen driven by AndroidAutoParkingZoneDetailsPresenter.
 */
interface ParkingZoneView : BaseScreen {
    fun updateParkingZone(parkingZone: ParkingZone)
    fun hideDetails()
    fun onProbableCostChanged(probableCost: String)
    fun openTimeLimitScreen()
    fun startParking(parkingZone: ParkingZone, feeZone: FeeZone, duration: Int)
    fun confirmDismiss()
    fun close()
}
