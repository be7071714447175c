/*
 * A ViewPager whose swiping can be switched off. After setSwipeable(false) it never intercepts
 * touch events, so they reach its children instead.
 */
package se.drareto.client.android.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class SwipeConfigurableViewPager(
    context: Context,
    attrs: AttributeSet
) : ViewPager(context, attrs) {
    private var swipeable = true

    fun setSwipeable(swipeable: Boolean) {
        this.swipeable = swipeable
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return if (swipeable) {
            super.onInterceptTouchEvent(event)
        } else { false }
    }
}
