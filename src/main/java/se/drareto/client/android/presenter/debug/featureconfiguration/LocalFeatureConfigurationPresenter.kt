/*
 * Debug presenter that, on start, sends each FeatureFlag entry's name, key and stored enabled
 * state to the listener, and writes toggles straight to FeaturePreferences. The listener is
 * cleared on detach, after which showFeatures reports nothing.
 */
package se.drareto.client.android.presenter.debug.featureconfiguration

import errors.BasePresenter
import featureflags.FeatureFlag
import app.listeners.ValueChangeListener
import app.features.FeaturePreferences

class LocalFeatureConfigurationPresenter(
    view: ValueChangeListener?,
    private val featuresPreferences: FeaturePreferences,
) : BasePresenter(view) {

    private var view: ValueChangeListener? = view

    override fun detach() {
        super.detach()

        view = null
    }

    override fun start() {
        super.start()

        showFeatures()
    }

    private fun showFeatures() {
        FeatureFlag.entries.forEach {
            view?.onValueChanged(it.name, it.key, isFeatureEnabled(it))
        }
    }

    private fun isFeatureEnabled(featureFlag: FeatureFlag) = featuresPreferences.isFeatureEnabled(featureFlag.key)

    /**
     * Takes a raw key string, and nothing here checks it against the FeatureFlag keys.
     */
    fun setFeatureEnabled(featureKey: String, enabled: Boolean) {
        featuresPreferences.setFeatureEnabled(featureKey, enabled)
    }
}
