package zoneselection.view

import errors.BaseScreen
import parkingzone.FeeZone
import parkingzone.FeeZoneChoice
import parkingzone.ParkingZone

/**
 * Screen that lets the user pick a fee zone of a parking zone.
 */
interface FeeZoneChoiceView : BaseScreen {
  fun showFeeZoneChoice(feeZoneChoice: FeeZoneChoice)

  fun showFeeZone(parkingZone: ParkingZone, feeZone: FeeZone)

  /**
   * Signals a change of an already shown fee zone.
   */
  fun showFeeZoneUpdated(parkingZone: ParkingZone, feeZone: FeeZone)
}
