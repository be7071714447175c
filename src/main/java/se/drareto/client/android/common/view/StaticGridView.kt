package se.drareto.client.android.common.view

import android.content.Context
import android.util.AttributeSet
import android.widget.GridView

class StaticGridView : GridView {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // AT_MOST with a huge size lets the grid report the height of all rows instead of
        // scrolling, so it can sit inside a scrolling parent.
        val expandSpec = MeasureSpec.makeMeasureSpec(0xFFFFFF, MeasureSpec.AT_MOST)
        // Measure the grid using the custom expandSpec so it takes its full height
        super.onMeasure(widthMeasureSpec, expandSpec)

        val params = layoutParams
        // Throws if measured before being attached with layout params.
        params!!.height = measuredHeight
    }
}
