package app.functions

/**
 * A [Function] with 5 parameters.
 */
interface Function5<in P1, in P2, in P3, in P4, in P5, out R> : Function<R>
