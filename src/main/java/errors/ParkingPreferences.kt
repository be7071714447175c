/*
 * Single method that formats a millisecond time value into display text.
 */
package errors

interface ParkingPreferences {
    fun format(timeMillis: Long): String
}
