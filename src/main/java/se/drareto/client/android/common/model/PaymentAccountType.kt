/*
 * Kinds of payment account; parcels store them by name, so renaming a constant breaks reading.
 */
package se.drareto.client.android.common.model

enum class PaymentAccountType {
    PRIVATE,
    BUSINESS,
    AT_WORK,
    FAMILY
}
