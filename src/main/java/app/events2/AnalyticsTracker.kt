/*
 * Contract for an analytics backend. Callers report ThemeOption attributes, reservations,
 * transactions, Page views and AnalyticsEvent objects through it, and can also set the source and
 * user id, clear the session or flush. Each implementation decides how these reports are
 * delivered.
 */
package app.events2

interface AnalyticsTracker {
    fun trackAttribute(attribute: ThemeOption)

    fun trackReservation(
        id: String,
        category: String,
        action: String,
        label: String,
        name: String,
        quantity: Int,
        price: Double,
        currency: String)

    fun trackTransaction(
        cartId: String,
        operationId: String,
        category: String,
        action: String,
        label: String,
        qty: Int,
        price: Double,
        tax: Double,
        currency: String)

    fun trackPageView(page : Page)

    fun trackEvent(event : AnalyticsEvent)

    fun clearSession()

    fun flush()

    fun setSource(source: String)

    fun setUserId(userId: String)
}
