package app.car.screen

import androidx.car.app.CarContext
import androidx.car.app.Screen
import errors.ActionListener
import errors.BaseScreen
import errors.DialogCallback
import errors.DismissListener

/**
 * Base for car screens; every error and dialog path falls back to one message screen, and active
 * tracks visibility across resume, pause, enter and hide.
 */
abstract class BaseCarScreen(carContext: CarContext) : Screen(carContext), BaseScreen {

    protected var active = false

    override fun showMessage(
        title: String?,
        message: String,
        actionTitle: String?,
        onDismiss: DismissListener?,
        replaceCurrent: Boolean
    ) {
        // Title, dismiss listener and replaceCurrent are ignored; only the message and action
        // title reach the pushed screen.
        val stack = screenManager
        val screen = MessageScreen(carContext, message, actionTitle)
        // A new screen is pushed every call, so repeated errors stack several message screens.
        stack.l(screen)
    }

    override fun onResume() {
        active = true
        a6()
    }

    override fun onServiceError(message: String?) {
        showDefaultError()
    }

    /**
     * No connection dialog exists on the car; the listener is never invoked.
     */
    override fun requestConnection(listener: DialogCallback) {
        showDefaultError()
    }

    override fun showMessageDialog(message: String, onDismiss: ActionListener?) {
        showMessage(null, message)
    }

    override fun onPause() {
        active = false
        a6()
    }

    override fun onEnter() {
        active = true
        a6()
    }

    override fun showDefaultError() {
        val message = carContext.getString(StringIds.DEFAULT_ERROR)
        showMessage(null, message)
    }

    override fun onHide() {
        active = false
        a6()
    }

    override fun showConnectionError(retryable: Boolean) {
        showDefaultError()
    }
}
