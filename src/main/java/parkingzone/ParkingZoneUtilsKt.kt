/*
 * Extensions on LinkingService that check for the Express account type and decide whether a
 * service is bookable.
 */
package parkingzone

import capabilities.AccountType

val LinkingService.isExpress: Boolean
    get() = allowedAccountTypes.contains(AccountType.Express)

/**
 * A null cost counts as not bookable.
 */
fun LinkingService.isBookable(cost: Cost?): Boolean =
    active && (cost?.hasPrice() ?: false) && !isCyraToProhibited
