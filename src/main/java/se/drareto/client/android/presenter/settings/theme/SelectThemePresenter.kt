/*
 * Lets the user pick an app theme from three options. Attaching the view shows Light, Dark and
 * FollowSystem with the stored theme marked. Selecting an index stores the matching mode, applies
 * it, records an analytics event and then tells the view it is ready. The view is kept in this
 * class's own field, which detachView clears, so later calls skip the view.
 */
package se.drareto.client.android.presenter.settings.theme

import themesettings.AppEnvironment
import themesettings.ThemeView
import app.events2.AnalyticsTracker
import app.events2.ChangeToDark
import app.events2.ChangeToFollowSystem
import app.events2.ChangeToLight
import app.theme.ThemeRepository
import app.theme2.ThemeMode
import errors.BasePresenter

class SelectThemePresenter(
    view: ThemeView?,
    private val themePreferences: ThemeRepository,
    private val themeConfigurator: AppEnvironment,
    private val analyticsTracker: AnalyticsTracker
) : BasePresenter(view, analyticsTracker) {

    private var view: ThemeView? = view

    // Indices outside the shown list fall back to the light theme.
    private fun themeForIndex(index: Int): ThemeMode = when (index) {
        0 -> ThemeMode.Light
        1 -> ThemeMode.Dark
        2 -> ThemeMode.FollowSystem
        else -> ThemeMode.Light
    }

    private fun trackTheme(mode: ThemeMode) {
        when (mode) {
            ThemeMode.Light -> analyticsTracker.trackEvent(ChangeToLight)
            ThemeMode.Dark -> analyticsTracker.trackEvent(ChangeToDark)
            // Any other mode records no event.
            ThemeMode.FollowSystem -> analyticsTracker.trackEvent(ChangeToFollowSystem)
            else -> {}
        }
    }

    override fun attachView() {
        super.attachView()
        // This order must match themeForIndex, because the view reports the chosen position in
        // this list.
        val modes = listOf(ThemeMode.Light, ThemeMode.Dark, ThemeMode.FollowSystem)
        val currentMode = themePreferences.getTheme()
        view?.showThemeOptions(modes, currentMode)
    }

    fun selectTheme(index: Int) {
        val mode = themeForIndex(index)
        themePreferences.setTheme(mode)
        themeConfigurator.applyTheme(mode)
        trackTheme(mode)
        view?.onThemeViewReady()
    }

    override fun detachView() {
        super.detachView()
        view = null
    }
}
