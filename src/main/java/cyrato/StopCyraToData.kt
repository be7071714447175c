/*
 * Holds what a successful stop yields: the updated parking, whether it was canceled, and the plus
 * status with its message.
 */
package cyrato

import app.plus.model.PlusStatus
import shortterm.CyraTo

data class StopCyraToData(
    @Suppress("MemberVisibilityCanBePrivate")
    val cyraTo: CyraTo,
    @Suppress("MemberVisibilityCanBePrivate")
    val canceled: Boolean,
    @Suppress("MemberVisibilityCanBePrivate")
    val plusStatus: PlusStatus,
    @Suppress("MemberVisibilityCanBePrivate")
    val plusMessage: String
)
