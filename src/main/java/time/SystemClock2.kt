/*
 * Clock that reads the current time in epoch milliseconds from Calendar.
 */
package time

import java.util.Calendar

class SystemClock2 : Clock {
    override fun now(): Long {
        return Calendar.getInstance()
            .timeInMillis
    }
}
