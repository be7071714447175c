/*
 * Names two delivery choices; reordering the entries changes each ordinal.
 */
package app.register

enum class DeliveryMethod{
    LetterInvoice,
    Unspecified
}
