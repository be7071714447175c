package app.functions

/**
 * A [Function] with 2 parameters.
 */
interface Function2<in P1, in P2, out R> : Function<R> {

    /** Invokes the function. */
    operator fun invoke(arg1: P1, arg2: P2): R
}
