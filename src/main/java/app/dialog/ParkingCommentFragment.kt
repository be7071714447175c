/*
 * Supplies a short-term parking to the shared comment dialog, taking its note and id from the held
 * object and fixing the flag to true. The parking is set by newInstance and, after recreation,
 * restored from saved state in onCreate, which runs before the view reads it.
 */
package app.dialog

import android.os.Bundle
import serialization.BundleSerializer
import shortterm.CyraTo
import shortterm.CyraToId

class ParkingCommentFragment : BaseCommentFragment() {

    private lateinit var parking: CyraTo

    override val commentText: String? get() = parking.userParkingNote

    override val parkingId: Long get() = parking.id.id

    override val isCyraTo: Boolean get() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restoring expects the bundle written by onSaveInstanceState, and a missing entry throws.
        savedInstanceState?.let {
            parking = BundleSerializer.decode(
                savedInstanceState.getBundle(SAVED_PARKING_KEY)!!,
                CyraTo.serializer(),
            )
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBundle(
            SAVED_PARKING_KEY,
            BundleSerializer.encode(parking, CyraTo.serializer()),
        )
    }

    companion object {
        internal val className = ParkingCommentFragment::class.java.name

        private const val SAVED_PARKING_KEY = "saved_parking"

        internal fun newInstance(
            parking: CyraTo,
        ): ParkingCommentFragment = ParkingCommentFragment().apply {
            this.parking = parking
        }
    }
}
