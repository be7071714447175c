/*
 * Source of the current time in milliseconds, kept behind an interface so it can be replaced.
 */
package errors

interface TimeProvider {
    fun getTimeMillis(): Long
}
