/*
 * Screen contract for the activity-transition UI, extending BaseZoneView with callbacks for
 * parking info, the permission dialog, permission results and registration outcome.
 */
package app.parking.assistance

import errors.BaseZoneView
import parkingzone.FeeZone
import parkingzone.ParkingZone

interface ActivityTransitionView : BaseZoneView {
  fun showParkingInfo(parkingZone: ParkingZone, feeZone: FeeZone?)

  fun onActivityUpdateFailed()

  fun showPermissionDialog()

  fun hideDialog()

  fun onPermissionResult(grantResults: IntArray)

  fun onPermissionDenied()

  fun onRegistrationSucceeded()

  fun detachView()
}
