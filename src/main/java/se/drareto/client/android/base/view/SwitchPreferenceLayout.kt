/*
 * A clickable row that wraps an inflated switch with title, summary and warning text, filled from
 * XML attributes at construction. A missing or empty title or summary is hidden, and setTitle or
 * setSummary makes it visible again. Tapping anywhere on the row flips the switch, and any
 * listener given to setOnCheckedChangedListener hears that change. Only showWarning and
 * hideWarning change whether the warning is shown.
 */
package se.drareto.client.android.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.RelativeLayout

import se.drareto.client.android.StyleableAttrs
import app.ui.binding.SwitchBinding

class SwitchPreferenceLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private var binding: SwitchBinding

    init {
        binding = SwitchBinding.inflate(LayoutInflater.from(context), this)
        if (attrs != null) {
            val typedArr = context.obtainStyledAttributes(attrs, StyleableAttrs.SwitchPreferenceLayout)

            // Indices into the styleable array: 1 is read as the title, 0 as the summary and 2 as
            // the warning.
            val title = typedArr.getString(1)
            if (title != null && title.isNotEmpty()) {
                setTitle(title)
            } else {
                binding.layoutPrefSwitchTitle.visibility = View.GONE
            }

            val summary = typedArr.getString(0)
            if (summary != null && summary.isNotEmpty()) {
                setSummary(summary)
            } else {
                binding.layoutPrefSwitchSummary.visibility = View.GONE
            }

            // Only the warning text is set here. Its visibility stays as inflated until
            // showWarning or hideWarning is called.
            val warning = typedArr.getString(2)
            if (warning != null && warning.isNotEmpty()) {
                binding.layoutPrefSwitchWarning.text = warning
            }

            // The typed array must be recycled after the last read, so no attribute reads may
            // follow this line.
            typedArr.recycle()
        }

        setOnClickListener(this)
    }

    fun setTitle(title: String) {
        binding.layoutPrefSwitchTitle.text = title
        binding.layoutPrefSwitchTitle.visibility = View.VISIBLE
    }

    fun hideWarning() {
        binding.layoutPrefSwitchWarning.visibility = View.GONE
    }

    fun isChecked(): Boolean {
        return binding.layoutPrefSwitch.isChecked
    }

    fun showWarning() {
        binding.layoutPrefSwitchWarning.visibility = View.VISIBLE
    }

    /**
     * A tap on the whole row goes through setChecked, so the switch's change listener fires as if
     * the switch itself had been tapped.
     */
    override fun onClick(view: View) {
        setChecked(!isChecked())
    }

    fun setChecked(checked: Boolean) {
        binding.layoutPrefSwitch.isChecked = checked
    }

    fun setOnCheckedChangedListener(listener: CompoundButton.OnCheckedChangeListener) {
        binding.layoutPrefSwitch.setOnCheckedChangeListener(listener)
    }

    fun setSummary(summary: String) {
        binding.layoutPrefSwitchSummary.text = summary
        binding.layoutPrefSwitchSummary.visibility = View.VISIBLE
    }
}
