/*
 * Maps each charge point cost unit to a string resource id. The when has no else branch, so a new
 * unit will not compile until it gets a label.
 */
package evcharging

import androidx.annotation.StringRes
import se.drareto.client.android.R

/**
 * The label shown before the price of a charge point, by the unit the price is given in.
 */
object EvChargeUnitLabels {

    @StringRes
    fun labelFor(unit: EvChargePointCostUnit): Int = when (unit) {
        EvChargePointCostUnit.PerEnergyConsumption -> R.string.ev_unit_per_energy
        EvChargePointCostUnit.PerMinute -> R.string.ev_unit_per_minute
        EvChargePointCostUnit.None -> R.string.ev_unit_none
    }
}
