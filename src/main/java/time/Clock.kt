package time

/**
 * The current time in epoch milliseconds; SystemClock2 reads the wall clock.
 */
interface Clock {
    fun now(): Long
}
