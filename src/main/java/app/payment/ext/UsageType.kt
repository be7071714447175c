/*
 * Four usage categories; account filtering compares PaymentAccount.type against Family.
 */
package app.payment.ext

enum class UsageType {
    Private,
    Business,
    AtWork,
    Family,
}
