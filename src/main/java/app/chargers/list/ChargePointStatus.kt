/*
 * Builds a charge point's one-line status from its optional effect and cost.
 */
package app.chargers.list

import android.content.Context
import app.factory.createCurrencyFormatter
import evcharging.EvChargePoint
import se.drareto.client.android.R

/**
 * Effect and price of a charge point in one line, e.g. "22.0 kW, price: 3 kr"; null when the
 * point has neither.
 */
fun EvChargePoint.statusText(context: Context): String? {
    // The formatter gets the application context, not the passed context.
    val price = cost?.let {
        createCurrencyFormatter(context.applicationContext).format(it.amount, it.currency)
    }
    val effect = chargingEffect?.let { "$it kW" }
    // Both present gives the combined string, price alone gives the cost string, effect alone
    // gives e.g. "22.0 kW", and neither gives null.
    return when {
        effect != null && price != null ->
            context.getString(R.string.ev_charge_point_effect_and_cost, effect, price)
        price != null -> context.getString(R.string.ev_charge_point_cost, price)
        else -> effect
    }
}
