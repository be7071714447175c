/*
 * Callbacks through which the emergency-stop dialog hands parking state or dismissal to its host.
 */
package app.galrenix.ui

import shortterm.CyraTo

interface EmergencyStopListener {
    fun onParkingAction(
        parking: CyraTo, stopEnabled: Boolean, extendEnabled: Boolean,
        message: String?
    )

    fun onDismiss()
}
