/*
 * Singleton analytics event named dp_paypal_setup_shown; equals accepts any instance of its type,
 * hashCode is fixed and toString returns Shown.
 */
package app.events2

object PaypalSetupShown : AnalyticsEvent("dp_paypal_setup_shown") {
    override fun equals(other: Any?): Boolean = this === other || other is PaypalSetupShown

    override fun hashCode(): Int = -455276046

    override fun toString(): String = "Shown"
}
