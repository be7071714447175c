package callback

/**
 * A callback that takes no arguments and returns nothing.
 */
interface Callback {
    fun run()
}
