package app.events

/**
 * Should be triggered when anything changes with the direct payment method.
 */
data object DirectPaymentMethodDidChangeEvent : AppEvent("se.drareto.client.android.DIRECT_PAYMENT_METHOD_DID_CHANGE")
