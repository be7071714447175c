package app.vehicle.presenter

import errors.BaseScreen
import vehicle.VehicleInformation

interface AddVehicleScreen : BaseScreen {

  fun showProgress()

  fun hideProgress()

  fun showEmptyMessage()

  fun closeScreen()

  fun showError()

  fun showNumberPlateInput()

  /**
   * inputType is passed through unchanged; its meaning is set by the implementer.
   */
  fun showPlateNumber(
    plateNumber: String,
    inputType: Boolean
  )

  fun showAnprActivated()

  /**
   * success tells whether the lookup that produced the vehicle information worked.
   */
  fun showVehicleType(
    success: Boolean,
    it: VehicleInformation
  )

  fun showAddVehicleForm()
}
