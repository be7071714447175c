/*
 * Data-object analytics event that passes only the name fee_info_change_payment_method_click.
 */
package app.events2

data object ChangePaymentMethodClick : AnalyticsEvent("fee_info_change_payment_method_click")
