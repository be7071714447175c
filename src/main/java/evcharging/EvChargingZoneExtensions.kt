/*
 * True only when the zone's allowed account types include Express.
 */
package evcharging

import capabilities.AccountType

fun EvChargingZone.supportsExpress(): Boolean {
    return this.allowedAccountTypes.contains(AccountType.Express)
}
