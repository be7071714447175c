package app.car.screen

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.widget.ActionListener
import errors.BaseScreen
import errors.DialogCallback
import app.widget.DismissListener

/**
 * Base for car screens; every error and dialog path falls back to one message screen, and active
 * tracks visibility across resume, pause, start and stop.
 */
abstract class BaseCarScreen(carContext: CarContext) : Screen(carContext), BaseScreen, DefaultLifecycleObserver {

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
        stack.push(screen)
    }

    override fun onResume(owner: LifecycleOwner) {
        active = true
        invalidate()
    }

    override fun showFeatureUnavailableDialog(featureName: String?) {
        showNetworkError()
    }

    /**
     * No connection dialog exists on the car; the listener is never invoked.
     */
    override fun attachPresenter(baseController: DialogCallback) {
        showNetworkError()
    }

    override fun showError(errorMessage: String, actionListener: ActionListener?) {
        showMessage(null, errorMessage)
    }

    override fun onPause(owner: LifecycleOwner) {
        active = false
        invalidate()
    }

    override fun onStart(owner: LifecycleOwner) {
        active = true
        invalidate()
    }

    override fun showNetworkError() {
        val message = carContext.getString(StringIds.DEFAULT_ERROR)
        showMessage(null, message)
    }

    override fun onStop(owner: LifecycleOwner) {
        active = false
        invalidate()
    }

    override fun showLoginRequiredDialog(cancelable: Boolean) {
        showNetworkError()
    }
}
