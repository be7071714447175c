/*
 * A vertical list where tapping a child marks it selected and reports its position. The selection
 * is shown only by swapping each child's checkboxIcon image between filled and outline. No
 * selected index is stored.
 */
package se.drareto.client.android.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.view.children

import se.drareto.client.android.R

class CheckboxRightLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private var listener: OnItemSelectedListener? = null

    init {
        orientation = VERTICAL
    }

    /**
     * Only children added through this one-argument overload get the tap handler. The index passed
     * to the listener is looked up at tap time, so it reflects the current child order.
     */
    override fun addView(child: View?) {
        super.addView(child)
        child?.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                selectView(child)
                listener?.onItemSelected(indexOfChild((child)))
            }
        })
    }

    /**
     * Every child must contain a checkboxIcon view. Otherwise the lookup yields null and
     * setImageResource fails.
     */
    fun selectView(view: View) {
        children.forEach {
            val checkboxIcon = it.findViewById<ImageView>(R.id.checkboxIcon)
            if (it == view) {
                checkboxIcon.setImageResource(R.drawable.icon_checkbox_circle_large)
            } else {
                checkboxIcon.setImageResource(R.drawable.icon_checkbox_circle_large_outline)
            }
        }
    }

    fun clearSelection() {
        children.forEach {
            it.findViewById<ImageView>(R.id.checkboxIcon).setImageResource(R.drawable.icon_checkbox_circle_large_outline)
        }
    }

    fun setListener(listener: OnItemSelectedListener) {
        this.listener = listener
    }
}
