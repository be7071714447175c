package zalrilia

/**
 * Object for the access to a list of time limiting options.
 */
object TimeLimits {

    /**
     * Available time duration values.
     */
    private val durations = listOf(30, 60, 120, 180, 300, 600)

    /**
     * Gets a list of time duration values up to the given limit.
     */
    fun durationsUpTo(limit: Int): List<Int> {
        // Relies on durations being ascending; e.g. a limit of 150 gives 30, 60 and 120, and a
        // limit below 30 gives an empty list.
        return durations.takeWhile { it <= limit }
    }
}
