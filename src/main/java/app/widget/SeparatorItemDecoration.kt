/*
 * Draws a separator below each attached RecyclerView child except the last and picks its look from
 * the adapter's view types. updateBounds fills the shared bounds rect for a child, and
 * drawItemDivider then paints into it. A start-type row gets a start-color rect, and an end-type
 * row, or one followed by an end or footer row, gets an end-color rect. All other rows get the
 * divider drawable.
 */
package app.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.resources.ColorRes

/**
 * footerViewType defaults to -1, so the footer check matches only when the adapter reports that
 * type.
 */
class SeparatorItemDecoration(private val divider: Drawable, private val startViewType: Int, private val endViewType: Int, private val footerViewType: Int = -1) : RecyclerView.ItemDecoration() {

    /**
     * Reused for every child rather than allocated per frame; bounds holds only the child
     * currently being drawn.
     */
    private val paint = Paint()
    private val bounds = Rect()

    private fun drawDivider(canvas: Canvas, drawable: Drawable) {
        drawable.bounds = bounds
        drawable.draw(canvas)
    }

    /**
     * The start type wins over the end and footer cases; position is a child index here, not an
     * adapter position.
     */
    private fun drawItemDivider(canvas: Canvas, parent: RecyclerView, position: Int) {
        if (isStartType(parent, position)) {
            canvas.fillRect(bounds, ColorRes.startSeparatorColor, parent.context)
        }
        else if (isSpecialItem(parent, position)) {
            canvas.fillRect(bounds, ColorRes.endSeparatorColor, parent.context)
        }
        else {
            drawDivider(canvas, divider)
        }
    }

    private fun Canvas.fillRect(rect: Rect, color: Int, context: Context) {
        paint.color = context.getColor(color)
        drawRect(rect, paint)
    }

    private fun isNextFooter(parent: RecyclerView, position: Int) = isNextOfType(parent, position, footerViewType)

    private fun isNextEnd(parent: RecyclerView, position: Int) = isNextOfType(parent, position, endViewType)

    /**
     * The next index is checked against childCount, so the last attached child has no next item
     * even when the adapter holds more.
     */
    private fun isNextOfType(parent: RecyclerView, position: Int, viewType: Int): Boolean {
        val count = parent.childCount
        val nextPosition = position + 1
        return nextPosition < count && isViewOfType(parent, nextPosition, viewType)
    }

    private fun isEndType(parent: RecyclerView, position: Int) = isViewOfType(parent, position, endViewType)

    private fun isStartType(parent: RecyclerView, position: Int) = isViewOfType(parent, position, startViewType)

    /**
     * Finds the child at this layout index and compares its adapter's view type. A missing child,
     * an item with no adapter position or a missing adapter all give false.
     */
    private fun isViewOfType(parent: RecyclerView, position: Int, viewType: Int): Boolean {
        val drawableView = parent.getChildAt(position)
        if (drawableView != null) {
            // Position of the child view within the list
            val adapterPosition = parent.getChildAdapterPosition(drawableView)

            if (adapterPosition != RecyclerView.NO_POSITION) {
                return parent.adapter
                    ?.getItemViewType(adapterPosition)
                    ?.let { type -> type == viewType }
                    ?: false
            }
        }

        return false
    }

    private fun isSpecialItem(parent: RecyclerView, position: Int) =
        isEndType(parent, position) || isNextEnd(parent, position) || isNextFooter(parent, position)

    private fun updateBounds(parent: RecyclerView, child: View) {
        val params = child.layoutParams as RecyclerView.LayoutParams
        // The rect spans the full parent width, from the child's bottom margin edge down by the
        // divider's intrinsic height, and the color rects use it too.
        bounds.set(0, child.bottom + params.bottomMargin, parent.width, child.bottom + params.bottomMargin + divider.intrinsicHeight)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        val position = parent.getChildAdapterPosition(view)
        if (position == 0) {
            return
        }

        outRect.top = divider.intrinsicHeight
    }

    // Draws a separator below every child except the last one
    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // With zero or one child the loop does not run.
        for (index in 0 until parent.childCount - 1) {
            val drawView = parent.getChildAt(index)
            if (drawView != null) {
                updateBounds(parent, drawView)
                drawItemDivider(canvas, parent, index)
            }
        }
    }
}
