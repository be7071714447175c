/*
 * Draws a drawable divider between RecyclerView rows. getItemOffsets reserves the divider's
 * intrinsic height above every item except adapter position 0. onDraw paints the divider just
 * below each attached child, which falls in the gap reserved above the next item.
 */
package app.widget

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class DividerItemDecoration(private val divider: Drawable, private val includeLast: Boolean = true) : RecyclerView.ItemDecoration() {
    /**
     * Example: a child bottom of 200, a bottom margin of 8 and a divider height of 2 give top 208
     * and bottom 210.
     */
    private fun drawDividerForView(canvas: Canvas, view: View, left: Int, right: Int) {
        val params = view.layoutParams as RecyclerView.LayoutParams
        val top = view.bottom + params.bottomMargin
        val bottom = top + divider.intrinsicHeight
        divider.setBounds(left, top, right, bottom)
        divider.draw(canvas)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        val position = parent.getChildAdapterPosition(view)
        // The first adapter item gets no top offset, so no gap opens above the list.
        if (position == 0) {
            return
        }

        outRect.top = divider.intrinsicHeight
    }

    // Draws a divider below each child, optionally skipping the last one
    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val right = parent.width
        // childCount counts only attached children, so the child skipped is the last one visible,
        // not the adapter's last item.
        val lastPosition = if (includeLast) {
            parent.childCount
        }
        else {
            parent.childCount - 1
        }

        for (index in 0 until lastPosition) {
            val view = parent.getChildAt(index)
            if (view != null) {
                drawDividerForView(canvas, view, 0, right)
            }
        }
    }
}
