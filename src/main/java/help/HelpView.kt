package help

import errors.BaseScreen

/**
 * Screen contract driven by HelpPresenter, covering loading, error, retry and contact actions.
 */
interface HelpView : BaseScreen {
    fun showPhoneNumber(phoneNumber: String)
    fun showUrl(url: String)
    fun showTitle(title: String)
    fun showDialog(title: String, error: String)
    fun hideLoading()
    fun showProgress()
    fun hideProgress()
    fun showError()
    fun showEmptyState()
    fun closeScreen()
    fun openBrowser()
    fun showMessage(errorMessage: String)
    fun showContent()
    fun showRetry()
    fun showNetworkError()
    fun openEmail(email: String)
    fun navigateBack()
}
