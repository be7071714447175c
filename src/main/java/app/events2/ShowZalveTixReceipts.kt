/*
 * Data-object analytics event that passes only the name show_family_account_receipts.
 */
package app.events2

data object ShowZalveTixReceipts : AnalyticsEvent("show_family_account_receipts")
