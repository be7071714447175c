package app.business

import errors.BaseScreen

/**
 * Screen driven by RenameCompanyPresenter while renaming a company.
 */
interface BusinessDialogScreen : BaseScreen {
    fun showDialogMessage(text: String)
    fun showDialogClose()
    fun showDialogSuccess()
    fun dismissDialogScreen()
}
