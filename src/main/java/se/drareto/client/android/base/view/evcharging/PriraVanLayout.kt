/*
 * Shows one charging session: the charge point as title, the charged time, an optional unit and
 * price pair, and a region that holds either an action button or a loading frame with an icon.
 * setIsLoading switches between those two, and showCompleted hides both. Taps on the button and on
 * the icon go to a single Callbacks object.
 */
package se.drareto.client.android.base.view.evcharging

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.callbacks.Callbacks
import app.ui.binding.FrameTextGridBinding

class PriraVanLayout(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    private val binding = FrameTextGridBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Hides the unit and price labels together; their texts stay until showPrice sets new ones.
     */
    fun clearPrice() {
        with(binding) {
            detailThreeText.visibility = View.GONE
            detailFourText.visibility = View.GONE
        }
    }

    fun showPrice(unit: String, price: String) {
        with(binding) {
            detailThreeText.text = unit
            detailFourText.text = price
            detailThreeText.visibility = View.VISIBLE
            detailFourText.visibility = View.VISIBLE
        }
    }

    fun setChargePoint(chargePoint: String) {
        binding.titleText.text = chargePoint
    }

    fun setChargedTime(chargedTime: String) {
        with(binding) {
            detailTwoText.text = chargedTime
            // The label beside the charged time is only made visible here; this method sets no
            // text on it.
            detailOneText.visibility = View.VISIBLE
            detailTwoText.visibility = View.VISIBLE
        }
    }

    fun setIsLoading(active: Boolean) {
        // True hides the action button and shows the frame and icon, false does the reverse, so
        // exactly one of the two states is visible.
        binding.actionButton.visibility = if (active) View.GONE else View.VISIBLE
        binding.frameContainer.visibility = if (active) View.VISIBLE else View.GONE
        binding.iconImage.visibility = if (active) View.VISIBLE else View.GONE
    }

    /**
     * An ended session offers neither the action button nor the loading state.
     */
    fun showCompleted() {
        binding.actionButton.visibility = View.GONE
        binding.frameContainer.visibility = View.GONE
        binding.iconImage.visibility = View.GONE
    }

    fun setListener(listener: Callbacks) {
        with(binding) {
            // The action button reports onFailure and the icon reports onSuccess.
            actionButton.setOnClickListener {
                listener.onFailure()
            }
            iconImage.setOnClickListener {
                listener.onSuccess()
            }
        }
    }

}
