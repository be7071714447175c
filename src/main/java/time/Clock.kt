/*
 * Callers read the time through this interface rather than from the system directly.
 */
package time

/**
 * Source of the current time in epoch milliseconds.
 */
interface Clock {
    fun now(): Long
}
