/*
 * View contract to show or hide a vehicle's sticker number.
 */
package app.vehicle.presenter

import errors.BaseScreen

interface VehicleStickerScreen : BaseScreen {

  fun showStickerNumber(stickerNumber: String)

  fun hideSticker()
}
