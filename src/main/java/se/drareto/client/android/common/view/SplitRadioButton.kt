/*
 * A radio button filled from a SplitButtonItem: its label becomes the text, its icon is drawn
 * above that, and the horizontal padding is larger than the vertical.
 */
package se.drareto.client.android.common.view

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatRadioButton

import se.drareto.client.android.R

class SplitRadioButton(
        context: Context,
        attrs: AttributeSet
) : AppCompatRadioButton(context, attrs) {

    fun setData(data: SplitButtonItem) {
        text = data.label
        // Only the top slot gets a drawable, and an iconRes of 0 leaves it empty.
        setCompoundDrawablesWithIntrinsicBounds(0, data.iconRes, 0, 0)
        val padding = resources.getDimensionPixelSize(R.dimen.padding)
        val paddingSmall = resources.getDimensionPixelSize(R.dimen.padding_small)
        setPadding(padding, paddingSmall, padding, paddingSmall)
    }
}
