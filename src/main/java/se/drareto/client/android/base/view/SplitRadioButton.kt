/*
 * Shows one segment of a split button: a radio button with a title and an icon above the title.
 */
package se.drareto.client.android.base.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton
import app.resources.DimenRes
import widget.SplitButtonItem

class SplitRadioButton(context: Context, attrs: AttributeSet) : AppCompatRadioButton(context, attrs) {

    private var data: SplitButtonItem? = null

    fun setData(data: SplitButtonItem) {
        this.data = data

        setText(data.title)

        // The icon goes in the top slot, and 0 leaves the start, end and bottom slots without a
        // drawable.
        setCompoundDrawablesWithIntrinsicBounds(0, data.icon, 0, 0)
        val horizontalPadding = resources.getDimensionPixelSize(DimenRes.splitButtonHorizontalPadding)
        val verticalPadding = resources.getDimensionPixelSize(DimenRes.splitButtonVerticalPadding)

        // The same horizontal padding is used on both sides and the same vertical padding on top
        // and bottom, both read from dimension resources.
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
    }
}
