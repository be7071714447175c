/*
 * Fills a vehicle row's views: the license number label, a nickname label shown only when the
 * personalization name is non-empty, and an image built from the vehicle's model and color.
 */
package vehicle.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import vehicle.Vehicle
import vehicle.VehiclePersonalization
import vehiclelist.setVehicleImage

fun bindVehicle(
    licenseNumberTextView: TextView,
    nicknameTextView: TextView,
    iconImageView: ImageView,
    vehicle: Vehicle,
    context: Context
) {
  licenseNumberTextView.setLabelText(vehicle.licenseNumber)
  nicknameTextView.bindNicknameAndIcon(iconImageView, vehicle.personalization, context)
}

private fun TextView.bindNicknameAndIcon(
    imageView: ImageView,
    vehiclePersonalization: VehiclePersonalization,
    context: Context
) {
  val name = vehiclePersonalization.name
  if (name.isNotEmpty()) {
    text = name
    visibility = View.VISIBLE
  } else {
    // GONE frees the nickname's space in the layout; the previous text is left in the view.
    visibility = View.GONE
  }

  // The image is set whether or not a nickname is shown.
  setVehicleImage(
      context,
      imageView,
      vehiclePersonalization.model,
      vehiclePersonalization.color.hexCode,
      false)
}

private fun TextView.setLabelText(labelText: String) {
  text = labelText
}
