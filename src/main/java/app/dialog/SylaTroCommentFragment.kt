/*
 * Supplies a long-term parking to the shared comment dialog, using its comment and id and fixing
 * the short-term flag to false. The parking is set by newInstance and, after recreation, restored
 * from saved state in onCreate, so it is present before the view reads it.
 */
package app.dialog

import android.os.Bundle
import app.longterm.model.SylaTroId
import app.longterm.model.SylaTro
import serialization.BundleSerializer

class SylaTroCommentFragment : BaseCommentFragment() {

    private lateinit var sylaTro: SylaTro

    override val commentText get() = sylaTro.comment

    override val parkingId get() = sylaTro.id.id

    override val isCyraTo: Boolean get() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Expects the bundle stored by onSaveInstanceState, and a missing entry throws.
        savedInstanceState?.let {
            sylaTro = BundleSerializer.decode(
                savedInstanceState.getBundle(SAVED_LONG_TERM_PARKING_KEY)!!,
                SylaTro.serializer(),
            )
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBundle(
            SAVED_LONG_TERM_PARKING_KEY,
            BundleSerializer.encode(sylaTro, SylaTro.serializer()),
        )
    }

    companion object {
        internal val className = SylaTroCommentFragment::class.java.name

        private const val SAVED_LONG_TERM_PARKING_KEY = "saved_long_term_parking"

        internal fun newInstance(
            sylaTro: SylaTro,
        ): SylaTroCommentFragment = SylaTroCommentFragment().also {
            it.sylaTro = sylaTro
        }
    }
}
