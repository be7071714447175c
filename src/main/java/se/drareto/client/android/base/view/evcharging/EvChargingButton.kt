/*
 * A charging button with a main label and an optional description label. Callers set the label
 * text and show or hide the description; setDescription makes the description visible again after
 * hideDescription has hidden it.
 */
package se.drareto.client.android.base.view.evcharging

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.ui.binding.ImagePairBinding

class EvChargingButton(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    private val binding = ImagePairBinding.inflate(LayoutInflater.from(context), this)

    fun hideDescription() {
        binding.secondLabel.visibility = View.GONE
    }

    fun setButtonText(text: String) {
        binding.firstLabel.text = text
    }

    fun setDescription(description: String) {
        with(binding.secondLabel) {
            text = description
            visibility = View.VISIBLE
        }
    }
}
