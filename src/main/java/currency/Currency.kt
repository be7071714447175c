/*
 * Holds a currency as its code plus the symbol shown beside amounts, serializable under a fixed
 * serial name. Server DTOs convert into it, and default() supplies the SEK fallback.
 */
package currency

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import se.drareto.client.android.network.dto.CurrencyDto

@Serializable
@SerialName("se.drareto.client.android.domain.currency.Currency")
data class Currency(
    val code: String,
    val symbol: String,
) {
    companion object {
        /**
         * Swedish kronor, the currency the local tables assume when none was stored.
         */
        fun default() = Currency(code = "SEK", symbol = "kr")
    }
}

/**
 * A currency without a symbol shows its code instead.
 */
fun CurrencyDto.toCurrency() = Currency(code = code, symbol = symbol ?: code)
