/*
 * List selection listener with the same one-second guard, so a selection within 1000 ms of the
 * last accepted one is dropped along with its index.
 */
package app.car.screen

import android.os.SystemClock
import androidx.car.app.model.ItemList

class DebouncedItemListener(private val action: (index: Int) -> Unit) : ItemList.OnSelectedListener {
    private var lastSelectTime = 0L

    override fun onSelected(index: Int) {
        if (SystemClock.elapsedRealtime() - lastSelectTime < 1000) return // ignore double-click
        // The timestamp moves only on accepted selections, so steady rapid taps still get through
        // once per second.
        lastSelectTime = SystemClock.elapsedRealtime()
        action(index)
    }
}
