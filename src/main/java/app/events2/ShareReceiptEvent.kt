/*
 * Event "share_receipt" with fromView sent as "from_view"; toString says "Share", not
 * "ShareReceipt".
 */
package app.events2

data class ShareReceiptEvent(val fromView: String) :
    AnalyticsEvent("share_receipt", mapOf("from_view" to fromView)) {
    override fun toString() = "Share(fromView=$fromView)"
}
