package app.transition

import android.graphics.drawable.Drawable
import coil.target.Target

/**
 * An extension of [Target] that exposes its current [Drawable].
 */
interface TransitionTarget : Target {

    /**
     * The drawable currently shown. A crossfade starts from it.
     */
    val drawable: Drawable
}
