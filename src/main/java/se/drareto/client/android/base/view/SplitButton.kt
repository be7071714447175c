/*
 * Holds a horizontal radio group whose inflated layout has three radio buttons. setData fills each
 * SplitRadioButton child from the item list, setIndexSelected checks one child and unchecks the
 * others, and setEnabled passes the enabled state down to the three radios.
 */
package se.drareto.client.android.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RadioGroup
import androidx.core.view.children
import app.ui.binding.SplitRadioButtonsBinding
import widget.SplitButtonItem

class SplitButton(
    context: Context,
    attrs: AttributeSet
) : RadioGroup(context, attrs) {

    private lateinit var binding: SplitRadioButtonsBinding

    init {
        orientation = HORIZONTAL

        binding = SplitRadioButtonsBinding.inflate(
            LayoutInflater.from(context),
            this
        )
    }

    @Suppress("IncorrectParameterNaming")
    fun setData(data: List<SplitButtonItem>) {
        // Items are matched to children by child position. Any child that is not a
        // SplitRadioButton still uses up an index, and a list shorter than the highest such index
        // throws.
        children.forEachIndexed { index, child ->
            if (child is SplitRadioButton) {
                val buttonData = data[index]
                child.setData(buttonData)
            }
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        // Each of the three radios gets the same enabled state as the group.
        binding.firstRadio.isEnabled = enabled
        binding.secondRadio.isEnabled = enabled
        binding.thirdRadio.isEnabled = enabled
    }

    fun setIndexSelected(index: Int) {
        children.forEachIndexed { number, child ->
            if (child is SplitRadioButton) {
                // An index that matches no SplitRadioButton leaves every button unchecked.
                val activated = number == index
                child.isChecked = activated
            }
        }
    }
}
