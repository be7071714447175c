/*
 * Turns the shared BaseScreen calls into car-host behaviour: messages and every dialog-style
 * request become a pushed MessageScreen, while the loading calls only flip active and ask for a
 * redraw.
 */
package app.car.screen

import androidx.car.app.CarContext
import androidx.car.app.Screen
import app.widget.ActionListener
import errors.BaseScreen
import errors.DialogCallback
import app.widget.DismissListener

/**
 * Base for car screens; every error and dialog path falls back to one message screen, and active
 * marks loading: set by showProgress and showLoadingDialog, cleared by hideProgress and
 * dismissDialogs.
 */
abstract class BaseCarScreen(carContext: CarContext) : Screen(carContext), BaseScreen {

    protected var active = false

    /**
     * Only message and actionTitle are used; title, onDismiss and replaceCurrent are ignored, and
     * each call pushes a fresh MessageScreen with the default Pop behaviour on top of the stack.
     */
    override fun showMessage(
        title: String?,
        message: String,
        actionTitle: String?,
        onDismiss: DismissListener?,
        replaceCurrent: Boolean
    ) {
        val stack = screenManager
        val screen = MessageScreen(carContext, message, actionTitle)
        stack.push(screen)
    }

    override fun showProgress() {
        active = true
        // invalidate makes the host ask onGetTemplate again, so a subclass can render according to
        // active.
        invalidate()
    }

    override fun showFeatureUnavailableDialog(featureName: String?) {
        showNetworkError()
    }

    override fun attachPresenter(baseController: DialogCallback) {
        showNetworkError()
    }

    override fun showError(errorMessage: String, actionListener: ActionListener?) {
        // The action listener is dropped, and the remaining arguments take the defaults declared
        // by BaseScreen.
        showMessage(null, errorMessage)
    }

    override fun hideProgress() {
        active = false
        invalidate()
    }

    override fun showLoadingDialog() {
        active = true
        invalidate()
    }

    override fun showNetworkError() {
        val message = carContext.getString(StringIds.DEFAULT_ERROR)
        showMessage(null, message)
    }

    override fun dismissDialogs() {
        active = false
        invalidate()
    }

    override fun showLoginRequiredDialog(cancelable: Boolean) {
        showNetworkError()
    }
}
