/*
 * Display contract for a business account screen, extending BaseScreen. Most members come in
 * show/hide pairs for loading, dialogs, buttons, sections, errors and the empty state. A few
 * setters push values such as the title, the company name and the invoice email. The
 * implementation holds all visible state, and callers change it only through these calls. Anything
 * turned on with a show call stays on until its matching hide call.
 */
package app.business

import errors.BaseScreen

interface BusinessView : BaseScreen {
    fun showLoading()
    fun hideLoading()
    fun showDeleteDialog()
    fun hideDeleteDialog()
    fun navigateBack()
    fun showHelp()
    fun showTitle(title: String)
    fun showCompanyName(name: String)
    fun showEditMode()
    fun showViewMode()
    fun renameCompany()
    fun renameCompanyDisabled()
    fun showClearNameButton()
    fun hideClearNameButton()
    fun showEmptyState()
    fun hideEmptyState()
    fun showResendButton()
    fun hideResendButton()
    fun showEditButton()
    fun hideEditButton()
    fun showDeleteButton()
    fun hideDeleteButton()
    fun showInvoiceEmail(email: String)
    fun showInvoiceOptionRegular()
    fun showInvoiceOptionDetailed()
    fun showEmailError()
    fun hideEmailError()
    fun showNameError()
    fun hideNameError()
    fun showInvoiceSection()
    fun hideInvoiceSection()
    fun showMembers()
    fun hideMembers()
    fun showCloseAccountButton()
    fun hideCloseAccountButton()
    fun showSaveButton()
    fun hideSaveButton()
    fun setSaveEnabled(enabled: Boolean)
    fun showErrorMessage(message: String)
    fun showSuccessMessage(message: String)
    fun showInfoMessage(message: String)
    fun hideKeyboard()
    fun scrollToTop()
    fun closeDialog()
}
