package app.events

/**
 * This is sent when the user has created a new account successfully.
 */
data object DidCreateAccountEvent : AppEvent("se.drareto.client.android.DID_CREATE_ACCOUNT")
