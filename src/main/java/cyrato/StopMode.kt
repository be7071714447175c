package cyrato

/**
 * Chooses which server endpoint stops the parking; the rest of the flow is the same for both.
 */
enum class StopMode {
    /**
     * Normal stop for short-term parking.
     */
    Normal,

    /**
     * Emergency stop for short-term parking.
     */
    Emergency,
}
