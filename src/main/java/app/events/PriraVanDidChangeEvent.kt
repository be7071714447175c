package app.events

/**
 * Should be triggered when anything happens with ev charge sessions (e.g. it is initiated
 * or it has ended).
 */
data object PriraVanDidChangeEvent : AppEvent("se.drareto.client.android.EV_CHARGE_SESSION_CHANGE_OCCURRED")
