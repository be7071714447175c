/*
 * Maps stored account-type strings to AccountType, and unmatched ones to Unknown.
 */
package account

import capabilities.AccountType

fun String.toAccountType(): AccountType {
  return when(this) {
    "Legacy" -> AccountType.Legacy
    "Express" -> AccountType.Express
    else -> AccountType.Unknown
  }
}
