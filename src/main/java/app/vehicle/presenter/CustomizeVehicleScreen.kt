/*
 * View contract for the vehicle customization screen: fuel, type and color choices, name and plate
 * inputs, sticker number, year, month and day, plus loading, empty and content states.
 */
package app.vehicle.presenter

import errors.BaseScreen
import vehicle.Vehicle
import vehicle.VehicleColor
import vehicle.VehicleModel

interface CustomizeVehicleScreen : BaseScreen {

  fun showColorIndex(selectedIndex: Int)

  /**
   * These loading methods are separate from showProgress and hideProgress, which come from
   * BaseScreen.
   */
  fun showLoading()

  fun hideLoading()

  /**
   * Takes the model and color together, as showTypeOption does.
   */
  fun showFuelOption(fuels: VehicleModel, color: VehicleColor)

  fun showNameError(errorMessage: String)

  fun showSaveButton()

  fun showTypeOption(fuels: VehicleModel, color: VehicleColor)

  fun showFuelOptions(fuels: List<VehicleModel>)

  fun hideStatusText()

  fun showPlateVisualizer()

  fun showFreeText(name: String)

  fun showHeaderText(colorName: String)

  fun showPickers()

  fun hideAnprDeactivateButton()

  fun showVehicle(vehicle: Vehicle)

  fun closeScreen()

  fun showAnprView()

  fun showContent()

  fun showYear(year: Int)

  /**
   * Takes a flag, unlike showSaveButton, so the one call can both enable and disable saving.
   */
  fun setSaveEnabled(set: Boolean)

  fun showColorPicker()

  fun hideColorPicker()

  fun showSubmitButton()

  fun showStickerNumber(stickerNumber: String)

  fun showMonth(month: Int)

  fun hideKeyboard()

  fun showKeyboard()

  fun showColorOptions(mappedFuels: List<VehicleColor>)

  fun showEmptyState()

  fun showRegion(formattedRegion: String)

  fun showPlateHint()

  fun hidePlateHint()

  fun showDay(day: Int)
}
