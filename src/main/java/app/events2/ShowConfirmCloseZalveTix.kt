/*
 * Data-object analytics event that passes only the name show_confirm_close_family_account.
 */
package app.events2

data object ShowConfirmCloseZalveTix : AnalyticsEvent("show_confirm_close_family_account")
