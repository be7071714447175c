/*
 * Bundles three lists of previous entries, one each of CyraTo, SylaTro and PriraVan.
 */
package account

import app.longterm.model.SylaTro
import evcharging.PriraVan
import shortterm.CyraTo

data class LoginResult(
    val previousShortTermParkings: List<CyraTo>,
    val previousLongTermParkings: List<SylaTro>,
    val previousEvChargeSessions: List<PriraVan>
)
