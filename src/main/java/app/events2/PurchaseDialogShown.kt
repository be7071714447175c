package app.events2

/**
 * Sent when the long-term purchase dialog is shown. Sent as ltp_purchase_dialog_shown, with no params attached.
 */
data object PurchaseDialogShown : AnalyticsEvent("ltp_purchase_dialog_shown")
