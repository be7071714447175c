/*
 * The two payment choices in onboarding: BankID or billing info.
 */
package onboarding.register

enum class PaymentMethod {
    BankID, BillingInfo
}
