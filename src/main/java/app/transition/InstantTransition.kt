package app.transition

import coil.request.ErrorResult
import coil.request.ImageResult
import coil.request.SuccessResult

/**
 * An [Transition] that immediately sets the returned [Drawable].
 *
 * This is the default transition for all requests that are not eligible for cross-fading.
 */
class InstantTransition(
    private val target: TransitionTarget,
    private val request: ImageResult
) : Transition {

    override fun transition() {
        // Sets the result drawable with no animation. Success and error results each go to the
        // matching target callback.
        when (request) {
            is SuccessResult -> target.onSuccess(request.drawable)
            is ErrorResult -> target.onError(request.drawable)
        }
    }

    /** A [Factory] of [InstantTransition]s. */
    class Factory : Transition.Factory {
        override fun create(target: TransitionTarget, request: ImageResult) =
            InstantTransition(target, request)

        /**
         * The factory holds no state, so any two instances are equal.
         */
        override fun equals(other: Any?) = other is Factory
        override fun hashCode() = javaClass.hashCode()
    }
}
