/*
 * Shows a settings screen with one theme entry built from the stored theme preference. The list is
 * sent to the view on attach and on reload, a theme click opens the picker, and detaching drops
 * the view so later calls do nothing.
 */
package se.drareto.client.android.presenter.settings

import preferences.ThemePreferences
import presenter.BasePresenter
import settings.SettingsItem
import settings.SettingsView
import app.events2.AnalyticsTracker

class SettingsPresenter(
    private var view: SettingsView?,
    private val themePreferences: ThemePreferences,
    analyticsTracker: AnalyticsTracker
) : BasePresenter(view, analyticsTracker) {

    private fun showItems() = view?.setItems(
        listOf(
            SettingsItem.ThemeItem(
                themePreferences.getTheme()
            )
        )
    )

    override fun detachView() {
        view = null
    }

    override fun attachView() {
        super.attachView()
        showItems()
    }

    fun onItemClicked(settingsItem: SettingsItem) {
        if (settingsItem is SettingsItem.ThemeItem) {
            view?.showThemePicker()
        }
    }

    /**
     * Reads the theme preference again and sends a fresh list to the view.
     */
    fun reload() {
        showItems()
    }
}
