/*
 * Implements DialogCallback with an onStart hook that has no effect.
 */
package se.drareto.client.android.presenter.zoneselection

import errors.DialogCallback

class ParkingZoneDetailsLongTermPresenterDialogCallback internal constructor() : DialogCallback {
    override fun onStart() {
        // No-op
    }
}
