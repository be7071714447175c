/*
 * Sends app analytics to Firebase Analytics by turning each AnalyticsTracker call into a named
 * event with a Bundle of parameters, or into a user property. All events pass through logEvent,
 * which fetches the FirebaseAnalytics instance for applicationContext and then calls
 * onEventLogged. Calls that start from a map first go through toBundle. Transaction and
 * reservation tracking each log two events from one shared Bundle, the second being a purchase
 * event with an added ticket_type. The class holds no state besides the context.
 */
package app.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import app.events2.AnalyticsEvent
import app.events2.AnalyticsTracker
import app.events2.Page
import app.events2.ThemeOption

class FirebaseAnalyticsTracker(private val applicationContext: Context) : AnalyticsTracker {

    /**
     * Sets a user property instead of logging an event; the option's key becomes the property name
     * and its value the property value.
     */
    override fun trackAttribute(userProperty: ThemeOption) {
        setUserProperty(userProperty.key, userProperty.value)
    }

    override fun trackTransaction(
        accountType: String,
        parkingZoneName: String,
        parkingZoneCode: String,
        parkingZoneAddress: String,
        parkingZoneCity: String,
        parkedTimeInMinutes: Int,
        value: Double,
        fee: Double,
        currencyCode: String
    ) {
        // Both events below are logged from this one Bundle, and fee appears only here, not in the
        // reservation events.
        val params = Bundle()
        params.putString("account", accountType)
        params.putString("zone_name", parkingZoneName)
        params.putString("zone_code", parkingZoneCode)
        params.putString("zone_address", parkingZoneAddress)
        params.putString("zone_city", parkingZoneCity)
        params.putInt("parked_time_in_minutes", parkedTimeInMinutes)
        params.putDouble("value", value)
        params.putString("currency", currencyCode)
        params.putDouble("fee", fee)
        logEvent("stop_parking", params)

        // ticket_type is put only after stop_parking has been logged, so stop_parking goes out
        // without it, while purchase carries all nine stop_parking parameters plus ticket_type
        // "short_term".
        params.putString("ticket_type", "short_term")
        logEvent("purchase", params)
    }

    override fun trackReservation(
        accountType: String,
        parkingZoneName: String,
        parkingZoneCode: String,
        parkingZoneAddress: String,
        parkingZoneCity: String,
        ticketLengthInMinutes: Int,
        value: Double,
        currencyCode: String
    ) {
        // Eight parameters: ticket_length_in_minutes takes the place of parked_time_in_minutes,
        // and there is no fee.
        val params = Bundle()
        params.putString("account", accountType)
        params.putString("zone_name", parkingZoneName)
        params.putString("zone_code", parkingZoneCode)
        params.putString("zone_address", parkingZoneAddress)
        params.putString("zone_city", parkingZoneCity)
        params.putInt("ticket_length_in_minutes", ticketLengthInMinutes)
        params.putDouble("value", value)
        params.putString("currency", currencyCode)
        logEvent("buy_long_term_ticket", params)

        // Same order as in trackTransaction: buy_long_term_ticket lacks ticket_type, and purchase
        // gets the eight parameters plus "long_term".
        params.putString("ticket_type", "long_term")
        logEvent("purchase", params)
    }

    override fun trackEvent(event: AnalyticsEvent) {
        // An event whose params map is empty is logged with a null Bundle.
        val params = toBundle(event.params)
        logEvent(event.name, params)
    }

    override fun trackPageView(menuItem: Page) {
        logMenuItem(menuItem.name)  // show_menu_item
    }

    override fun setSource(screenName: String) {
        // screen_class and screen_name both receive the same screenName.
        logEventWithParams("screen_view", mapOf("screen_class" to screenName, "screen_name" to screenName))
    }

    private fun logMenuItem(name: String) {
        val bundle = Bundle()
        bundle.putString("menu_item_name", name)
        logEvent("show_menu_item", bundle)
    }

    override fun flush() {
        // The empty map makes toBundle return null, so sign_up is logged with no parameters;
        // clearSession does the same with login.
        logEventWithParams("sign_up", emptyMap())
    }

    override fun clearSession() {
        logEventWithParams("login", emptyMap())
    }

    override fun setUserId(fromView: String) {
        // fromView becomes the only parameter, from_view, of a share event.
        logEventWithParams("share", mapOf("from_view" to fromView))
    }

    private fun logEventWithParams(name: String, params: Map<String, Any>) {
        val bundle = toBundle(params)
        logEvent(name, bundle)
    }

    private fun logEvent(name: String, params: Bundle?) {
        // The instance is looked up on every call rather than kept in a field; a null params
        // Bundle means an event without parameters.
        FirebaseAnalytics.getInstance(applicationContext).logEvent(name, params)
        onEventLogged(name, params)
    }

    private fun setUserProperty(name: String, value: String) {
        FirebaseAnalytics.getInstance(applicationContext).setUserProperty(name, value)
    }

    // Returns null for an empty map; values of other types than String, Int, Long and Double are skipped
    private fun toBundle(params: Map<String, Any>): Bundle? {
        // Stays null unless the map has at least one entry; a map whose values are all of
        // unsupported types still yields an empty non-null Bundle, e.g. mapOf("n" to 3, "ok" to
        // true) gives a Bundle holding only n=3.
        var parametersBundle: Bundle? = null
        if (params.isNotEmpty()) {
            parametersBundle = Bundle()
            for ((key, value) in params) {
                when (value) {
                    is String -> parametersBundle.putString(key, value)
                    is Int -> parametersBundle.putInt(key, value)
                    is Double -> parametersBundle.putDouble(key, value)
                    is Long -> parametersBundle.putLong(key, value)
                }
            }
        }
        return parametersBundle
    }

    private fun onEventLogged(_name: String, _params: Bundle?) = Unit
}
