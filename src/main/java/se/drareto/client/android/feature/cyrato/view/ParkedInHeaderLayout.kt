/*
 * A header view for a parking session that shows the car's license number, an optional nickname, a
 * plate graphic, the payment account type and an assistance indicator. Callers push each value
 * through a setter, and the view keeps no state beyond its inflated binding. The two nickname
 * methods also switch the license number's font, regular when the nickname is shown beside it and
 * bold when it is hidden, so calling one of them keeps text and font in step.
 */
package se.drareto.client.android.feature.cyrato.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import io.github.inflationx.calligraphy3.CalligraphyUtils

import se.drareto.client.android.databinding.LayoutParkedInHeaderBinding
import se.drareto.client.android.common.model.CarModel
import se.drareto.client.android.common.model.PaymentAccountType
import se.drareto.client.android.common.model.PaymentAccountUtil
import se.drareto.client.android.ui.car.CarModelViewHelper

class ParkedInHeaderLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    private val binding: LayoutParkedInHeaderBinding = LayoutParkedInHeaderBinding.inflate(LayoutInflater.from(context), this)

    fun setCarLicenseNumber(licenseNumber: String) {
        binding.parkedInHeaderCarTextView.text = licenseNumber
    }

    /**
     * Showing the nickname switches the license number to the regular font, loaded by Calligraphy
     * from the given assets path.
     */
    fun setCarNickname(nickname: String) {
        binding.parkedInHeaderCarNicknameTextView.text = nickname
        binding.parkedInHeaderCarNicknameTextView.visibility = View.VISIBLE

        CalligraphyUtils.applyFontToTextView(
            context,
            binding.parkedInHeaderCarTextView,
            "fonts/Roboto-Regular.ttf"
        )
    }

    /**
     * Hiding the nickname switches the license number back to the bold font so it stands out on
     * its own.
     */
    fun hideCarNickname() {
        binding.parkedInHeaderCarNicknameTextView.visibility = View.GONE

        CalligraphyUtils.applyFontToTextView(
            context,
            binding.parkedInHeaderCarTextView,
            "fonts/Roboto-Bold.ttf"
        )
    }

    /**
     * Drawing is left to CarModelViewHelper, which gets the car model, the hex color string and a
     * true flag unchanged.
     */
    fun setCarModelPlate(carModel: CarModel, carHexColor: String) {
        CarModelViewHelper.applyCarPlate(context, binding.carModelView, carModel, carHexColor, true)
    }

    /**
     * The account type is mapped to a string resource id rather than raw text, so the label
     * follows the app's resources and locale.
     */
    fun setAccountType(accountType: PaymentAccountType) {
        binding.accountTypeTextView.setText(PaymentAccountUtil.textResIdForPaymentAccountType(accountType))
    }

    fun showAssistanceIndicator() {
        binding.assistanceIndicatorLayout.visibility = View.VISIBLE
    }

    fun hideAssistanceIndicator() {
        binding.assistanceIndicatorLayout.visibility = View.GONE
    }
}
