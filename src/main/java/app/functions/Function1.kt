package app.functions

/**
 * A [Function] with 1 parameter.
 */
interface Function1<in P1, out R> : Function<R> {

    /** Invokes the function. */
    operator fun invoke(arg: P1): R
}
