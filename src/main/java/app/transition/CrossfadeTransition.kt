package app.transition

import coil.drawable.CrossfadeDrawable
import coil.request.ErrorResult
import coil.request.ImageResult
import coil.request.SuccessResult
import coil.decode.DataSource

/**
 * An [Transition] that performs an animated cross fade between two drawables.
 *
 * @param durationMillis The duration of the transition animation in milliseconds.
 * @param preferExactIntrinsicSize If true, force the transition drawable to use the
 *  intrinsic size of the starting drawable when wrap content layout params are used.
 */
class CrossfadeTransition(
    private val target: TransitionTarget,
    private val request: ImageResult,
    private val durationMillis: Int,
    private val preferExactIntrinsicSize: Boolean
) : Transition {

    init {
        // A zero or negative duration is rejected at construction.
        require(durationMillis > 0) { "durationMillis must be > 0." }
    }

    override fun transition() {
        // fadeStart is false only for a success whose isPlaceholderCached is true. Every error
        // result gets true.
        val transitionDrawable = CrossfadeDrawable(
            start = target.drawable,
            end = request.drawable,
            scale = request.request.scale,
            durationMillis = durationMillis,
            fadeStart = request !is SuccessResult || !request.isPlaceholderCached,
            preferExactIntrinsicSize = preferExactIntrinsicSize
        )
        // The target receives the wrapping transition drawable, not the raw result, through the
        // callback matching the result type.
        when (request) {
            is SuccessResult -> target.onSuccess(transitionDrawable)
            is ErrorResult -> target.onError(transitionDrawable)
        }
    }

    /**
     * A [Factory] of [CrossfadeTransition]s.
     *
     * @param durationMillis The duration of the transition animation in milliseconds.
     * @param preferExactIntrinsicSize If true, force the transition drawable to use the
     *  intrinsic size of the starting drawable when wrap content layout params are used.
     */
    class Factory(
        private val durationMillis: Int = 100,
        private val preferExactIntrinsicSize: Boolean = false
    ) : Transition.Factory {

        init {
            // Same check as the transition, so a bad duration fails when the factory is built
            // rather than on the first create.
            require(durationMillis > 0) { "durationMillis must be > 0." }
        }

        override fun create(target: TransitionTarget, request: ImageResult): Transition {
            // Skip if the result is not a success.
            if (request !is SuccessResult) return Transition.Factory.Default.create(target, request)

            return when {
                // Skip if the result came from the memory cache.
                request.dataSource == DataSource.MEMORY_CACHE -> {
                    Transition.Factory.Default.create(target, request)
                }
                // Otherwise use a crossfade transition.
                else -> CrossfadeTransition(target, request, durationMillis, preferExactIntrinsicSize)
            }
        }

        /**
         * Equal when both settings match. hashCode uses the same two fields to stay consistent.
         */
        override fun equals(other: Any?) = this === other ||
            other is Factory &&
            durationMillis == other.durationMillis &&
            preferExactIntrinsicSize == other.preferExactIntrinsicSize

        /**
         * Example with the defaults: 31 * 100 + false.hashCode() = 3100 + 1237 = 4337.
         */
        override fun hashCode() = 31 * durationMillis + preferExactIntrinsicSize.hashCode()
    }
}
