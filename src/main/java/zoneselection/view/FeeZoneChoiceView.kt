package zoneselection.view

import errors.BaseScreen
import parkingzone.FeeZone
import parkingzone.FeeZoneChoice
import parkingzone.ParkingZone

/**
 * Screen that lets the user pick a fee zone of a parking zone.
 */
interface FeeZoneChoiceView : BaseScreen {
  fun showFeeZones(feeZoneChoice: FeeZoneChoice)

  /**
   * Short-term parking goes on with the picked fee zone, which may be null.
   */
  fun onParkingZoneSelected(parkingZone: ParkingZone, feeZone: FeeZone?)

  /**
   * Long-term parking goes on with the picked fee zone.
   */
  fun onFeeZoneConfirmed(parkingZone: ParkingZone, feeZone: FeeZone)
}
