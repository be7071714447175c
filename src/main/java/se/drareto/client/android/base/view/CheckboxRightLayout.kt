/*
 * Keeps a vertical list of child rows in which at most one row shows a checked image and every
 * other row shows an unchecked one. A click on a row added through the one-argument addView marks
 * that row and then reports its position to the registered listener. selectChild and
 * clearSelection can also be called directly, but they do not notify the listener. Every child
 * must contain a view with the checkImage id.
 */
package se.drareto.client.android.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.children
import app.resources.ResourceIds
import app.resources.ViewIds
import app.widget.IndexSelectionListener

class CheckboxRightLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
    }

    private var listener: IndexSelectionListener? = null

    /**
     * Only children added through this one-argument overload get the click handler. Children added
     * through the other addView overloads never report clicks.
     */
    override fun addView(child: View?) {
        super.addView(child)
        child?.setOnClickListener {
            selectChild(child)
            // The index is looked up at click time, so it reflects the row's current position even
            // if rows were added or removed after this one.
            listener?.onIndexSelected(indexOfChild(child))
        }
    }

    fun selectChild(view: View) {
        children.forEach {
            // A child without a checkImage view makes this lookup return null, and the next call
            // then throws.
            val checkImage = it.findViewById<ImageView>(ViewIds.checkImage)

            if (it == view) {
                checkImage.setImageResource(ResourceIds.checkboxChecked)
            } else {
                checkImage.setImageResource(ResourceIds.checkboxUnchecked)
            }
        }
    }

    fun clearSelection() {
        children.forEach {
            it.findViewById<ImageView>(ViewIds.checkImage).setImageResource(ResourceIds.checkboxUnchecked)
        }
    }

    fun setListener(listener: IndexSelectionListener) {
        this.listener = listener
    }
}
