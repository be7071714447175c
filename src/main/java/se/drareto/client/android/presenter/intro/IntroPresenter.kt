/*
 * Maps intro-screen events to analytics tracking and view navigation; once detach clears the view,
 * clicks are still tracked but open nothing.
 */
package se.drareto.client.android.presenter.intro

import be.IntroView
import gd.BasePresenter
import s8.AnalyticsTracker

class IntroPresenter(
    private var view: IntroView?,
    private val analyticsTracker: AnalyticsTracker
) : BasePresenter(view, analyticsTracker) {

    override fun detach() {
        view = null
    }

    fun onSlideChanged(slide: Int) {
        // The slide index is zero-based, so slide 0 is logged as slide 1.
        log("${IntroPresenter::class.simpleName} slide ${slide + 1}")
    }

    fun onGetStartedClick() {
        analyticsTracker.trackGetStartedClick()
        view?.showRegister()
    }

    fun onLoginClick() {
        analyticsTracker.trackLoginClick()
        view?.showLogin()
    }
}
