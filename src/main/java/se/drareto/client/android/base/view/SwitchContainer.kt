/*
 * A LinearLayout that inflates its switch, information icon and progress indicator through
 * SwitchPreferenceBinding and exposes narrow methods over them. Checked state is never cached
 * here: reads and writes go straight to the switch view. showLoading and showContent swap which of
 * the switch and the indicator is visible.
 */
package se.drareto.client.android.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import app.ui.binding.SwitchPreferenceBinding

/**
 * A switch row with an information icon, which shows a progress indicator in place of the switch
 * while loading.
 */
class SwitchContainer(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val binding = SwitchPreferenceBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Reads the switch each time, so it reflects user clicks as well as setChecked.
     */
    val isChecked: Boolean
        get() = binding.switchPreference.isChecked()

    fun setChecked(checked: Boolean) {
        binding.switchPreference.setChecked(checked)
    }

    fun setOnCheckedChangedListener(listener: CompoundButton.OnCheckedChangeListener) {
        binding.switchPreference.setOnCheckedChangedListener(listener)
    }

    fun setInformationIconClickListener(listener: View.OnClickListener) {
        binding.icon.setOnClickListener(listener)
    }

    /**
     * Ends a running thumb animation, so a state set from code shows at once.
     */
    fun resetSwitchAnimation() {
        binding.switchPreference.jumpDrawablesToCurrentState()
    }

    fun showContent() {
        // The indicator becomes GONE here, while showLoading hides the switch with INVISIBLE, so
        // the switch keeps its space and the row does not change size.
        binding.progressIndicator.visibility = View.GONE
        binding.switchPreference.visibility = View.VISIBLE
    }

    fun showLoading() {
        binding.switchPreference.visibility = View.INVISIBLE
        binding.progressIndicator.visibility = View.VISIBLE
    }
}
