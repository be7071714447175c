/*
 * Turns amounts into display text. A Double is rounded to whole cents, its whole part is grouped
 * in threes and the symbol is appended, with the separators and fallback sign fixed per instance.
 * formatFee and formatCost only delegate to the Double format.
 */
package currency

/**
 * Formats money amounts the way the app shows them: thousands grouped, the decimals only when
 * the amount is not whole, and the currency's symbol after the amount (the app's own sign when
 * no currency is known).
 */
class CurrencyFormatter(
    private val currencySign: String,
    private val thousandSeparator: String,
    private val decimalSeparator: String,
) {
    /** With [alwaysShowVat] (countries that show prices with VAT), the decimals are always shown. */
    fun format(amount: Double, currency: Currency?, alwaysShowVat: Boolean = false): String {
        val cents = Math.round(amount * 100)
        // Grouping works on the reversed digits: 1234567 becomes 7654321, chunks into 765, 432 and
        // 1, and is joined and reversed back to 1 234 567 with a space separator.
        val whole = (Math.abs(cents) / 100).toString().reversed().chunked(3)
            .joinToString(thousandSeparator).reversed()
        val decimals = Math.abs(cents) % 100
        // The sign is taken from the rounded cents, so -0.004 rounds to 0 and shows no minus sign.
        val sign = if (cents < 0) "-" else ""
        val number = if (decimals == 0L && !alwaysShowVat) whole else whole + decimalSeparator + "%02d".format(decimals)
        return "$sign$number ${currency?.symbol ?: currencySign}"
    }

    /** An amount already written as text, such as a price range, only gets the currency's symbol. */
    fun format(amount: String, currency: Currency?): String = "$amount ${currency?.symbol ?: currencySign}"

    fun formatFee(amount: Double, currency: Currency?): String = format(amount, currency)

    fun formatCost(amount: Double, currency: Currency?): String = format(amount, currency)
}
