/*
 * Singleton analytics event named dp_paypal_setup_error; equals accepts any instance of its type,
 * hashCode is fixed and toString returns Error.
 */
package app.events2

object PaypalSetupError : AnalyticsEvent("dp_paypal_setup_error") {
    override fun equals(other: Any?): Boolean = this === other || other is PaypalSetupError

    override fun hashCode(): Int = -467904791

    override fun toString(): String = "Error"
}
