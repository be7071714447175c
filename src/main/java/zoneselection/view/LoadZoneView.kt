package zoneselection.view

import errors.BaseScreen
import evcharging.EvChargingZone
import parkingzone.FeeZone
import parkingzone.ParkingZone

/**
 * Screen that loads a zone and shows one of several outcomes.
 */
interface LoadZoneView : BaseScreen {
  fun showLoading()

  fun showNoZone()

  fun showZone(parkingZone: ParkingZone)

  fun showEvChargingZone(zone: EvChargingZone)

  /**
   * Used when a zone comes with its fee zone already known.
   */
  fun showZoneAndFee(parkingZone: ParkingZone, feeZone: FeeZone)
}
