/*
 * Plays the animated long-term parking message and, when it ends or is tapped away, rebuilds the
 * router's back stack as the tickets root with the detail screen for the stored id and zone on
 * top. The two-argument constructor stores both values; the empty one, used on recreation, depends
 * on onRestoreInstanceState. Both fields are nullable, and navigation happens only when both are
 * set.
 */
package app.parkingzone.shortterm

import android.os.Bundle
import app.longterm.model.SylaTroId
import app.obrolix.ObroLixDetailFragment
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import app.resources.ResourceIds2
import app.resources.ViewIds
import serialization.BundleSerializer
import parkingzone.ParkingZone
import se.drareto.client.android.base.screen.BaseActivity
import ui.tickets.TicketsRootFragment

class SylaTroFragment : AnimatedMessageFragment {
    private var parkingZone: ParkingZone? = null
    private var sylaTroId: SylaTroId? = null

    constructor() : super(ResourceIds2.long_term_parking_message)

    constructor(sylaTroId: SylaTroId, parkingZone: ParkingZone) : this() {
        this.parkingZone = parkingZone
        this.sylaTroId = sylaTroId
    }

    /**
     * setBackstack replaces the whole stack with these two entries, so going back from the detail
     * screen leads to the tickets root, not to this message.
     */
    override fun onAnimationFinished() {
        sylaTroId?.let { sylaTroId ->
            parkingZone?.let { parkingZone ->
                router.setBackstack(
                        listOf(
                                RouterTransaction.with(TicketsRootFragment())
                                        .popChangeHandler(HorizontalChangeHandler()).pushChangeHandler(HorizontalChangeHandler()),
                                RouterTransaction.with(ObroLixDetailFragment(sylaTroId, parkingZone))
                                        .popChangeHandler(HorizontalChangeHandler()).pushChangeHandler(HorizontalChangeHandler())
                        ),
                        null
                )

                // Selects the tickets tab to match the new stack; skipped when the host is not a
                // BaseActivity.
                if (activity is BaseActivity) {
                    (activity as BaseActivity).selectTab(ViewIds.tickets_tab, false)
                }
            }
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // getLong returns 0 when the key was never saved, so a null id comes back as
        // SylaTroId(0), not null.
        this.sylaTroId = SylaTroId(savedInstanceState.getLong(SAVED_LONG_TERM_PARKING_ID))
        // A missing zone bundle leaves the zone null, and onAnimationFinished then skips
        // navigation.
        val parkingZoneBundle = savedInstanceState.getBundle(SAVED_PARKING_ZONE)
        this.parkingZone = if (parkingZoneBundle != null)
            BundleSerializer.decode(parkingZoneBundle, ParkingZone.serializer()) else null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Each field is written only when non-null, so a null field leaves its key out of the
        // bundle.
        this.sylaTroId?.let {
            outState.putLong(SAVED_LONG_TERM_PARKING_ID, it.id)
        }
        this.parkingZone?.let {
            outState.putBundle(SAVED_PARKING_ZONE, BundleSerializer.encode(it, ParkingZone.serializer()))
        }
    }

    companion object {
        private const val SAVED_LONG_TERM_PARKING_ID = "saved_long_term_parking_id"
        private const val SAVED_PARKING_ZONE = "saved_parking_zone"
    }
}
