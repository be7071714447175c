package app.events

/**
 * This is used for triggering events.
 *
 * Each event is identified by a string name.
 *
 * When adding new events we should just be able to add a new object and add it to [getAll]
 * and then use the object where needed, take a look at [ParkingDidChangeEvent] to see
 * an example.
 */
sealed class AppEvent(val name: String) {

    /**
     * The list is rebuilt on every call, so an event left out of it can never be found by name.
     */
    companion object {
        fun getAll(): List<AppEvent> {
            return listOf(
                DidLoginEvent,
                DidCreateAccountEvent,
                DidCompleteCreateAccountFlowEvent,
                ParkingDidChangeEvent,
                PriraVanDidChangeEvent,
                DirectPaymentMethodDidChangeEvent,
            )
        }

        /**
         * Returns null for an unknown name. If two events share a name, the one listed first wins.
         */
        fun findByName(id: String): AppEvent? {
            return getAll().firstOrNull { it.name == id }
        }
    }
}
