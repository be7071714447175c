/*
 * Base presenter holding a nullable screen and an optional analytics tracker. By default, stop,
 * destroy, detach and onDetach all end by clearing the screen reference. After that, each view
 * call here becomes a no-op through safe calls. open() hides progress and hands this presenter to
 * the screen through attachPresenter.
 */
package errors

import app.events2.AnalyticsTracker
import app.util2.isNotNullOrEmpty

abstract class BasePresenter(screen: BaseScreen?, tracker: AnalyticsTracker? = null) : DialogCallback {
    private var view: BaseScreen? = screen
    private val tracker: AnalyticsTracker? = tracker
    open var isEnabled: Boolean = true

    open fun detachView() {
        this.view = null
    }

    /**
     * isEnabled is open, so a subclass can switch off screen tracking.
     */
    open fun trackScreenViewIfEnabled() {
        if (isEnabled) {
            trackScreenView()
        }
    }

    /**
     * Progress is hidden first either way; a null or empty message falls back to the generic
     * network error.
     */
    open fun showErrorMessage(errorMessage: String? = null) {
        view?.hideProgress()

        if (errorMessage.isNotNullOrEmpty()) {
            // The non-null assertion relies on the check above having excluded null.
            view?.showError(errorMessage!!)
        } else {
            view?.showNetworkError()
        }
    }

    override fun onStart() {

    }

    open fun open() {
        view?.hideProgress()
        view?.attachPresenter(this)
    }

    open fun attachView() {}

    open fun onCreate() {}

    open fun onAttach() {}

    open fun onResume() {}

    open fun onShow() {}

    open fun attach() = onAttach()

    open fun detach() = detachView()

    open fun destroy() = onDestroy()

    open fun start() = onStart()

    open fun stop() = onStop()

    open fun onStop() {
        detachView()
    }

    open fun onDestroy() {
        detachView()
    }

    open fun onDetach() = detachView()

    /**
     * The tracker's source is screenName, or else the runtime subclass's simple name, so
     * subclasses are named without overriding; nothing happens without a tracker.
     */
    fun trackScreenView(screenName: String? = null) {
        val segmentName = javaClass.simpleName
        tracker?.let {
            it.setSource(screenName ?: segmentName)
        }
    }
}
