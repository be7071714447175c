package app.functions

/**
 * A [Function] with no parameters.
 */
interface Function0<out R> : Function<R> {
    /** Invokes the function. */
    operator fun invoke(): R
}
