package app.events

/**
 * This is sent when the user has completed the create account flow.
 */
data object DidCompleteCreateAccountFlowEvent : AppEvent("se.drareto.client.android.DID_COMPLETE_CREATE_ACCOUNT_FLOW_EVENT")
