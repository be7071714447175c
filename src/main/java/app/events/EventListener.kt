package app.events

/**
 * This makes it possible to react to events happening in the app.
 */
interface EventListener {
    /**
     * Receives every event that is dispatched, so implementations should check which event they
     * are handling.
     */
    fun onEvent(event: AppEvent)
}
