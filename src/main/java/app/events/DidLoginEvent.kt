package app.events

/**
 * This is sent when the user has logged in successfully.
 */
data object DidLoginEvent : AppEvent("se.drareto.client.android.DID_LOGIN")
