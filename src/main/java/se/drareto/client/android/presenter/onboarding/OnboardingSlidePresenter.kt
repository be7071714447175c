/*
 * Each start marks the slide named by onboardingSlideKey as shown in the app state store;
 * detaching clears the view reference.
 */
package se.drareto.client.android.presenter.onboarding

import app.events2.AnalyticsTracker
import app.state.AppStateStore
import errors.BasePresenter
import onboarding.register.OnboardingSlideView

class OnboardingSlidePresenter(
    private var view: OnboardingSlideView?,
    private val onboardingSlideKey: String,
    private val appPreferences: AppStateStore,
    analyticsTracker: AnalyticsTracker
) : BasePresenter(view, analyticsTracker) {

    override fun onDetach() {
        super.onDetach()
        view = null
    }

    override fun onStart() {
        super.onStart()
        // Repeated starts mark the same key again.
        appPreferences.markSlideShown(onboardingSlideKey)
    }
}
