/*
 * Stores feature switches as booleans in a KeyValueStore, one entry per feature key.
 */
package app.features

import settings.store.KeyValueStore

/**
 * Feature flag management.
 *
 */
internal class PreferenceFeatureStore(
    private val preferences: KeyValueStore
) : FeaturePreferences {
    companion object {
        /**
         * Shares a namespace with feature keys, so a feature key equal to this string reads and
         * writes the same entry.
         */
        private const val KEY_CONFIGURATION_LOCAL_USED = "feature_configuration_local_used"
    }

    override fun isFeatureEnabled(featureKey: String): Boolean {
        // Defaults to true, so a feature that was never set counts as enabled.
        return preferences.getBoolean(featureKey, true)
    }

    override fun setLocalUsed(value: Boolean) {
        preferences.putBoolean(KEY_CONFIGURATION_LOCAL_USED, value)
    }

    override fun setFeatureEnabled(featureKey: String, value: Boolean) {
        preferences.putBoolean(featureKey, value)
    }

    override fun isLocalUsed(): Boolean {
        // Defaults to false until setLocalUsed is called.
        return preferences.getBoolean(KEY_CONFIGURATION_LOCAL_USED, false)
    }
}
