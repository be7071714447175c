package app.events

/**
 * Should be triggered when anything happens with parking (e.g. it is initiated
 * or it has ended).
 */
data object ParkingDidChangeEvent : AppEvent("se.drareto.client.android.PARKING_CHANGE_OCCURRED")
