/*
 * Shows the selected charge point in the left label, an optional description in the right label,
 * and a right image that forwards taps to a Refreshable. setDescription shows the description
 * again after hideDescription has hidden it.
 */
package se.drareto.client.android.base.view.evcharging

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.callbacks.Refreshable
import app.ui.binding.ImageTextQuadBinding

class EvChargingSelectedButton(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs) {
    private val binding = ImageTextQuadBinding.inflate(LayoutInflater.from(context), this)

    fun hideDescription() {
        binding.rightLabel.visibility = View.GONE
    }

    fun setChargePoint(chargePoint: String) {
        binding.leftLabel.text = chargePoint
    }

    fun setDescription(description: String) {
        with(binding.rightLabel) {
            text = description
            visibility = View.VISIBLE
        }
    }

    fun setListener(listener: Refreshable) {
        // Each call replaces any earlier click listener on the right image.
        binding.rightImage.setOnClickListener {
            listener.refresh()
        }
    }
}
