package app.transition

import coil.request.ImageResult

/**
 * An interface for running a transition on a [TransitionTarget].
 */
interface Transition {

    /**
     * Run the transition on its target.
     */
    fun transition()

    /** Creates a [Transition] for [TransitionTarget]s and [ImageResult]s. */
    fun interface Factory {

        /** Creates a new [Transition]. */
        fun create(target: TransitionTarget, request: ImageResult): Transition

        // Shared fallback factory. Other factories, such as the crossfade factory, delegate to it
        // for results they do not animate.
        companion object {
            /** The default [Factory], which creates [InstantTransition]s. */
            @JvmField val Default: Factory = InstantTransition.Factory()
        }
    }
}
