/*
 * Two-value enum naming a short or a long text length.
 */
package app.payment

internal enum class TextLength {
    Short,
    Long,
}
