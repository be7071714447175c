package app.functions

/**
 * A [Function] with 3 parameters.
 */
interface Function3<in P1, in P2, in P3, out R> : Function<R> {
    /** Invokes the function. */
    operator fun invoke(arg1: P1, arg2: P2, arg3: P3): R
}
