/*
 * Screen contract for stop-parking assistance: loading, error, no-parking and message states,
 * permission request, and an indicator toggle.
 */
package app.parking.assistance

import errors.BaseScreen

interface StopParkingAssistanceView : BaseScreen {
  fun showLoading()
  fun hideLoading()
  fun showError()
  fun showNoParking()
  fun showMessage(message: String)
  fun finish()
  fun showPermissionRequest()
  fun setIndicatorChecked(checked: Boolean)
}
