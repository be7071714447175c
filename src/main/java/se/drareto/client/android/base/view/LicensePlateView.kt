/*
 * Shows a license plate number in a single text view, inflated into a horizontal LinearLayout.
 */
package se.drareto.client.android.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.ui.binding.SingleTextBinding

class LicensePlateView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private var binding: SingleTextBinding? = null

    init {
        orientation = HORIZONTAL

        binding = SingleTextBinding.inflate(LayoutInflater.from(context), this)
    }

    fun setup(licensePlateNumber: String) {
        // The safe calls make this a no-op when binding is null.
        binding?.messageText?.text = licensePlateNumber
    }
}
