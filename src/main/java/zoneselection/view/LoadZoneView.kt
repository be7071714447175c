package zoneselection.view

import errors.BaseScreen
import evcharging.EvChargingZone
import parkingzone.FeeZone
import parkingzone.ParkingZone

/**
 * Screen that loads a zone and shows one of several outcomes.
 */
interface LoadZoneView : BaseScreen {
  fun showLoadingIndicator()

  fun hideLoadingIndicator()

  fun loadingFailed()

  fun onClosed()

  /**
   * Used for a zone whose fee zone the user has to choose first.
   */
  fun onZoneSelected(parkingZone: ParkingZone)

  fun onEvChargingZoneSelected(evChargingZone: EvChargingZone)

  /**
   * Used when a zone comes with its fee zone already known, or has none.
   */
  fun onOpenFeeZone(parkingZone: ParkingZone, feeZone: FeeZone?)
}
