package app.widget

import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

/**
 * The end drawable is read once at construction; later changes to the TextView's drawables are not
 * seen.
 */
abstract class DrawableClickListener(textView: TextView) : View.OnTouchListener {

    // Index 2 is the right-hand compound drawable
    private val endDrawable = textView.compoundDrawables[2]

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        if (view == null) {
            return false
        }

        if (event == null) {
            return false
        }

        val drawable = endDrawable
        if (drawable == null) {
            return false
        }

        // Only a release whose view-relative X falls within the drawable's width plus right padding
        // of the view's right edge counts as a click.
        if (event.action == MotionEvent.ACTION_UP && event.x >= (view.width - drawable.bounds.width() - view.paddingRight)) {
            onDrawableClicked()
            return true
        }

        return false
    }

    abstract fun onDrawableClicked()
}
