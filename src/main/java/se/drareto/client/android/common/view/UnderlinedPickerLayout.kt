/*
 * A vertical key/value picker with an underline, whose key, value and underline width come from
 * XML attributes at construction. The icon is always a ColorCircleDrawable in the secondary text
 * colour. Only setValue is public, so the key and the width are fixed after inflation.
 */
package se.drareto.client.android.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import se.drareto.client.android.R
import se.drareto.client.android.StyleableAttrs
import se.drareto.client.android.databinding.UnderlinedPickerBinding

class UnderlinedPickerLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private var binding: UnderlinedPickerBinding

    init {
        orientation = VERTICAL
        binding = UnderlinedPickerBinding.inflate(LayoutInflater.from(context), this)
        val textColor = ContextCompat.getColor(context, R.color.secondary_text_color)
        binding.icon.setImageDrawable(ColorCircleDrawable(textColor))
        if (attrs != null) {
            val typedArr = context.obtainStyledAttributes(attrs, StyleableAttrs.UnderlinedPickerLayout)
            // Styleable indices: 0 is the key, 1 the value and 2 the underline width. A null or
            // empty string leaves the inflated text unchanged.
            val keyString = typedArr.getString(0)
            val valueString = typedArr.getString(1)
            if (keyString != null && keyString.isNotEmpty()) {
                setKey(keyString)
            }
            if (valueString != null && valueString.isNotEmpty()) {
                setValue(valueString)
            }
            // The default of -1 and the positive-size check mean a missing or zero width keeps the
            // inflated layout widths.
            val underlinedWidth = typedArr.getDimensionPixelSize(2, -1)
            if (underlinedWidth > 0) {
                setUnderlinedWidth(underlinedWidth)
            }
            typedArr.recycle()
        }
    }

    private fun setKey(key: String) {
        binding.underlinedPickerKeyTextView.text = key
    }

    /**
     * The frame and the line get the same pixel width, so the underline spans exactly the frame.
     */
    private fun setUnderlinedWidth(width: Int) {
        binding.underlinedPickerFrameLayout.layoutParams.width = width
        binding.underlinedPickerLine.layoutParams.width = width
    }

    fun setValue(value: String) {
        binding.underlinedPickerValueTextView.text = value
    }
}
