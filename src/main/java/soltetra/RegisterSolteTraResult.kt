/*
 * Holds the credit-card link from registration, null when none was returned.
 */
package soltetra

data class RegisterSolteTraResult(val addCreditCardUrl: String? = null)
