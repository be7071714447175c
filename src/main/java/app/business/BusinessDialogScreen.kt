/*
 * Callbacks for a rename dialog screen: errors, success and empty name.
 */
package app.business

import errors.BaseScreen

interface BusinessDialogScreen : BaseScreen {
    fun showError(error: String)
    fun clearError()
    fun onRenameSucceeded()
    fun showEmptyNameError()
}
