package app.vehicle.presenter

import errors.BaseScreen
import vehicle.VehicleInformation

interface AddVehicleScreen : BaseScreen {

  override fun showProgress()

  override fun hideProgress()

  fun showEmptyMessage()

  fun closeScreen()

  fun showError()

  fun showNumberPlateInput()

  /**
   * autoNumberPlateRecognition is passed through unchanged; its meaning is set by the implementer.
   */
  fun showPlateNumber(
    plateNumber: String,
    autoNumberPlateRecognition: Boolean
  )

  fun showAnprActivated()

  /**
   * autoNumberPlateRecognition is the ANPR choice to carry over to the vehicle.
   */
  fun showVehicleType(
    autoNumberPlateRecognition: Boolean,
    vehicleInformation: VehicleInformation
  )

  fun showAddVehicleForm()
}
