/*
 * A single callback with no arguments or result.
 */
package pelrenex

/**
 * Told when the user has accepted the local extra fee.
 */
interface PelreNexListener {
    fun onAccepted()
}
