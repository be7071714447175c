/*
 * String constants for addon statuses. AddonInstance.isActive compares its status field against
 * them to decide whether an addon is active.
 */
package se.drareto.client.android.common.model

class AddonStatuses {
    companion object {
        const val START_REQUESTED = "START_REQUESTED"
        const val TIMED_OUT = "TIMED_OUT"
        const val STOP_REQUESTED = "STOP_REQUESTED"
        const val ENDED = "ENDED"
        const val START_PENDING = "START_PENDING"
        const val FAILED_TO_START = "FAILED_TO_START"
        const val ACTIVE = "ACTIVE"
    }
}
