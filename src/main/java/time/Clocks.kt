/*
 * Factory that returns the Calendar-backed system clock as the default Clock.
 */
package time

fun createClock(): Clock = SystemClock2()
