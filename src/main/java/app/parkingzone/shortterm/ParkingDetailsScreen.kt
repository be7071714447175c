/*
 * Plays an animated message after a parking starts, then rebuilds the router back stack to show
 * that parking on the tickets tab. The parking and message come from the secondary constructor.
 * They are saved to and restored from a bundle, and the no-argument constructor serves recreation.
 */
package app.parkingzone.shortterm

import android.os.Bundle
import serialization.BundleSerializer
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import app.parking.receipt.ParkedInFragment
import app.resources.ResourceIds2
import app.resources.ViewIds
import se.drareto.client.android.base.screen.BaseActivity
import shortterm.CyraTo
import ui.tickets.TicketsRootFragment

class ParkingDetailsScreen() : AnimatedMessageFragment(ResourceIds2.parking_animation_message) {

    private var parking: CyraTo? = null
    private var message: String? = null

    /**
     * Used when the screen is first shown. Recreation uses the primary constructor plus
     * `onRestoreInstanceState`.
     */
    constructor(parking: CyraTo, message: String) : this() {
        this.parking = parking
        this.message = message
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        // Written only when a parking is present. On restore a missing key leaves `parking` null,
        // and `onAnimationFinished` then does nothing.
        parking?.also { parking ->
            val bundle = BundleSerializer
                .encode(parking, CyraTo.serializer())
            savedInstanceState.putBundle("saved_parking", bundle)
        }
        savedInstanceState.putString("saved_message", message)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        parking = savedInstanceState
            .getBundle("saved_parking")
            ?.let { bundle ->
                BundleSerializer
                    .decode(bundle, CyraTo.serializer())
            }
        message = savedInstanceState.getString("saved_message")
    }

    override fun onAnimationFinished() {
        // Queue the tickets screen followed by the parking, then select the tickets tab
        parking?.let { parking ->
            val host = activity as? BaseActivity
            // Replaces the whole back stack. The last entry, the parked view, ends up on top, so
            // back leads to the tickets root. A missing message becomes an empty string.
            host?.also { baseActivity ->
                router.setBackstack(
                    listOf(
                        RouterTransaction
                            .with(TicketsRootFragment())
                            .pushChangeHandler(HorizontalChangeHandler())
                            .popChangeHandler(HorizontalChangeHandler()),
                        RouterTransaction
                            .with(ParkedInFragment(parking, true, message ?: ""))
                            .pushChangeHandler(HorizontalChangeHandler())
                            .popChangeHandler(HorizontalChangeHandler()),
                    ),
                    null,
                )
                baseActivity.selectTab(ViewIds.tickets_tab, false)
            }
        }
    }
}
