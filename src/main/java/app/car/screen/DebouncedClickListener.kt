/*
 * Click listener that runs its action at most once per second and drops taps that come sooner.
 */
package app.car.screen

import android.os.SystemClock
import androidx.car.app.model.OnClickListener

class DebouncedClickListener(private val action: () -> Unit) : OnClickListener {
    private var lastClickTime = 0L

    override fun onClick() {
        // Example: last accepted tap at 5000 ms and a new one at 5600 ms gives 600 < 1000, so it
        // is ignored.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return
        lastClickTime = SystemClock.elapsedRealtime()
        action()
    }
}
