/*
 * UI operations every screen offers to presenters: messages, errors, dialogs and progress. The
 * dialog and progress helpers have empty default bodies. A screen therefore must implement only
 * showMessage, attachPresenter, showError, showNetworkError and showLoginRequiredDialog.
 */
package errors

import app.widget.ActionListener
import app.widget.DismissListener

interface BaseScreen {
    fun showMessage(title: String?, message: String, buttonText: String? = null, dismissListener: DismissListener? = null, cancelable: Boolean = true)
    fun showLoadingDialog() {}
    fun showFeatureUnavailableDialog(featureName: String? = null) {}
    fun attachPresenter(baseController: DialogCallback)
    fun showError(errorMessage: String, actionListener: ActionListener? = null)
    fun hideProgress() {}
    fun showProgress() {}
    fun showNetworkError()
    fun showOfflineDialog() {}
    fun dismissDialogs() {}
    fun showLoginRequiredDialog(cancelable: Boolean = true)
}
