/*
 * Bounces a map marker by changing its vertical anchor on a main-thread Handler, reposting every
 * 16 ms for about 500 ms. Starting a new bounce removes the queued callback of the one before, so
 * only the latest runnable keeps running.
 */
package app.map.zone

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.animation.BounceInterpolator
import com.google.android.gms.maps.model.Marker

/**
 * Bounces the marker up and down a bit.
 */
class MarkerBounceAnimator {

    /**
     * The main looper keeps all Marker changes on the UI thread, as the Maps SDK requires.
     */
    private val handler = Handler(Looper.getMainLooper())

    private var pendingRunnable: Runnable? = null

    /**
     * Bounces the selected marker and stops the previous animation from happening.
     */
    fun animateBounce(marker: Marker) {
        // Taken from the same clock that run() reads, so elapsed time starts at zero.
        val start = SystemClock.uptimeMillis()
        pendingRunnable?.let {
            handler.removeCallbacks(it)
        }
        handler.post(BounceRunnable(start, 500L, marker, handler).also {
            pendingRunnable = it
        })
    }

    private class BounceRunnable(
        private val startTime: Long,
        private val duration: Long,
        private val marker: Marker,
        private val handler: Handler
    ) : Runnable {

        private val interpolator = BounceInterpolator()

        override fun run() {
            val elapsed = SystemClock.uptimeMillis() - startTime
            val t = elapsed.toFloat() / duration
            // Example: at t=0 the interpolation is 0, so f=1 and the anchor is 1.3, drawing the
            // marker 30% of its height above its point. As the interpolation reaches 1, f drops to
            // 0 and the anchor returns to bottom center. The clamp keeps f from going below 0.
            val f = (1 - interpolator.getInterpolation(t)).coerceAtLeast(0f)
            marker.setAnchor(0.5f, 1 + 0.3f * f)
            // Reposting stops once f reaches 0.
            if (f > 0) {
                handler.postDelayed(this, 16L)
            }
        }
    }
}
