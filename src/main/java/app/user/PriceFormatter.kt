/*
 * Whole prices drop decimals (12.0 → "12"), while others get two decimals with a comma (12.5 →
 * "12,50").
 */
package app.user

import app.util2.isWhole
import java.text.DecimalFormat

fun formatPrice(price: Double): String {
    return if (price.isWhole) {
        price.toInt().toString()
    } else {
        DecimalFormat("0.00").format(price).replace(".", ",")
    }
}
