/*
 * Supplies the current elapsed-realtime reading in nanoseconds through one replaceable method.
 */
package errors

/**
 * Time on the elapsed-realtime clock, the clock of activity transition events.
 */
interface ElapsedTimeClock {
    fun elapsedRealTimeNanos(): Long
}
