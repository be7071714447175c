/*
 * Singleton analytics event named dp_paypal_setup_success; equals accepts any instance of its
 * type, hashCode is fixed and toString returns Success.
 */
package app.events2

object PaypalSetupSuccess : AnalyticsEvent("dp_paypal_setup_success") {
    override fun equals(other: Any?): Boolean = this === other || other is PaypalSetupSuccess

    override fun hashCode(): Int = 926879908

    override fun toString(): String = "Success"
}
