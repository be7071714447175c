/*
 * Singleton "approve_discount" analytics event that prints as "Approve" instead of its object
 * name.
 */
package app.events2

public data object ApproveDiscount: AnalyticsEvent("approve_discount") {
    override fun toString(): String = "Approve"
}
