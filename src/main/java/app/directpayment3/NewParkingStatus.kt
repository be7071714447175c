/*
 * Result of one poll of a new parking; only Succeeded carries data, its CyraTo.
 */
package app.directpayment3

import shortterm.CyraTo

/**
 * PollAgain means keep polling; Canceled and Succeeded both end polling.
 */
sealed class NewParkingStatus {
    data object PollAgain : NewParkingStatus()
    data object Canceled : NewParkingStatus()
    data class Succeeded(val cyraTo: CyraTo) : NewParkingStatus()
}
