/*
 * Header view for a parked vehicle: account-type label, vehicle image, nickname, license number
 * and a color row. Its content is inflated into the layout at construction, and callers then set
 * values and switch rows on or off. The two nickname methods also switch the license number's
 * font: bold when no nickname is shown, regular when one is. Always use hideVehicleNickname or
 * setVehicleNickname to change the nickname's visibility, so the font stays in step.
 */
package se.drareto.client.android.base.feature.cyrato.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.ui.binding.TextRowsBinding
import io.github.inflationx.calligraphy3.CalligraphyUtils
import app.mapping.customerTypeLabelRes
import app.payment.ext.UsageType
import vehicle.VehicleModel
import vehiclelist.setVehicleImage

class ParkedInHeaderLayout(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    private val binding = TextRowsBinding.inflateInto(LayoutInflater.from(context), this)

    fun hideAccountType() {
        binding.titleText.visibility = GONE
    }

    fun hideVehicleColor() {
        binding.secondRow.visibility = GONE
    }

    fun hideVehicleNickname() {
        binding.firstValue.visibility = GONE
        // The font is applied through Calligraphy from the given asset path, replacing whatever
        // font the license number had.
        CalligraphyUtils.applyFontToTextView(
            context,
            binding.secondValue,
            "fonts/Roboto-Bold.ttf"
        )
    }

    fun setVehicleModel(vehicleModel: VehicleModel, vehicleHexColor: String) {
        // Drawing is handed to setVehicleImage with animation on, and the hex color string is
        // passed on as given.
        setVehicleImage(
            context,
            binding.iconImage,
            vehicleModel,
            vehicleHexColor,
            /* animate= */ true
        )
    }

    fun showVehicleColor() {
        binding.secondRow.visibility = VISIBLE
    }

    fun setAccountType(accountType: UsageType) {
        // The label is a string resource chosen by the customerTypeLabelRes extension for the
        // usage type.
        binding.titleText.setText(accountType.customerTypeLabelRes())
    }

    fun setVehicleLicenseNumber(licenseNumber: String) {
        binding.secondValue.text = licenseNumber
    }

    fun setVehicleNickname(nickname: String) {
        binding.firstValue.text = nickname
        binding.firstValue.visibility = VISIBLE
        CalligraphyUtils.applyFontToTextView(
            context,
            binding.secondValue,
            "fonts/Roboto-Regular.ttf"
        )
    }
}
