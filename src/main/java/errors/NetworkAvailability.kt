/*
 * Single query telling whether a network connection is currently available.
 */
package errors

interface NetworkAvailability {
    fun isAvailable(): Boolean
}
