/*
 * Shows a title, an action and a footer, and turns a tap on the action button into a stop request.
 */
package se.drareto.client.android.base.view.parking

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.listeners.StopParkingAssistanceListener
import app.ui.binding.TitleActionFooterBinding

class StopParkingAssistanceIndicatorLayout(context: Context, attrs: AttributeSet)
    : RelativeLayout(context, attrs) {

    private val binding = TitleActionFooterBinding.inflate(LayoutInflater.from(context), this)
    var listener: StopParkingAssistanceListener? = null

    init {
        // The listener is read at click time, so it may be set after construction; while it is
        // null, taps do nothing.
        binding.actionButton.setOnClickListener {
            listener?.onStopRequested()
        }
    }
}
