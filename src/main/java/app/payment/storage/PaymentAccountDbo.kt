/*
 * Holds one payment account row as PaymentAccountDao reads and writes it.
 */
package app.payment.storage

data class PaymentAccountDbo(
    val id: String,
    val name: String,
    val type: String,
    val description: String,
    val supportsEvCharging: Boolean)
