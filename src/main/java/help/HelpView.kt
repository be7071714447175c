/*
 * Help screen contract that HelpPresenter drives. It restates three BaseScreen methods as
 * overrides: showProgress, hideProgress and showNetworkError.
 */
package help

import errors.BaseScreen

interface HelpView : BaseScreen {
    fun showPhoneNumber(phoneNumber: String)
    fun showUrl(url: String)
    fun showTitle(title: String)
    fun showDialog(title: String, error: String)
    fun hideLoading()
    override fun showProgress()
    override fun hideProgress()
    fun showError()
    fun showEmptyState()
    fun closeScreen()
    fun openBrowser()
    fun showMessage(errorMessage: String)
    fun showContent()
    fun showRetry()
    override fun showNetworkError()
    fun openEmail(email: String)
    fun navigateBack()
}
