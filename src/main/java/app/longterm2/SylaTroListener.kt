/*
 * Receives reminder and timeout events, each identified by a Long parking id.
 */
package app.longterm2

interface SylaTroListener {
    fun onReminderDue(parkingId: Long)
    fun onTimeout(parkingId: Long)
}
