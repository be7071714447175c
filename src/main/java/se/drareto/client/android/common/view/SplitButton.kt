/*
 * A horizontal radio group that inflates its buttons from a binding, then fills or checks them by
 * child position.
 */
package se.drareto.client.android.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RadioGroup

import androidx.core.view.children

import se.drareto.client.android.databinding.SplitButtonBinding

class SplitButton(
    context: Context,
        attrs: AttributeSet
) : RadioGroup(context, attrs) {

    private var binding: SplitButtonBinding

    init {
        orientation = HORIZONTAL
        binding = SplitButtonBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * The index counts all children, but data is read only for SplitRadioButton children. The list
     * needs an entry at each such position, or indexing throws.
     */
    fun setData(data: List<SplitButtonItem>) {
        children.forEachIndexed { index, view ->
            (view as? SplitRadioButton)?.setData(data[index])
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        binding.leftRadioButton.isEnabled = enabled
        binding.centerRadioButton.isEnabled = enabled
        binding.rightRadioButton.isEnabled = enabled
    }

    /**
     * Checks the child at selectedIndex and unchecks every other one. For example, 1 checks only
     * the second child, and an out-of-range index leaves none checked.
     */
    fun setIndexSelected(selectedIndex: Int) {
        children.forEachIndexed { index, view ->
            (view as? SplitRadioButton)?.isChecked = index == selectedIndex
        }
    }
}
