/*
 * Two no-argument callbacks, one for each way the dialog can end.
 */
package addaccount

/**
 * Told how the add-payment-account dialog ended.
 */
interface AddAccountListener {
    fun onAccountAdded()
    fun onAddAccountCanceled()
}
