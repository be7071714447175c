/*
 * Answers feature-flag queries and refreshes the remote configuration. isEnabled reads local
 * preference overrides when FeatureOverrideGate allows it, and otherwise reads the Firebase Remote
 * Config value under the same flag key. resetOverrides configures the shared Remote Config
 * instance, sets its defaults, and starts a fetch.
 */
package app.feature.config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import featureconfig.ConfigResources
import featureflags.FeatureFlag
import featureflags.FeatureFlagStore
import app.features.FeaturePreferences

class RemoteFeatureToggles(
    private val localFeatureConfigurationPreferences: FeaturePreferences,
) : FeatureFlagStore {

    /**
     * getInstance returns Firebase's shared default instance, so the settings and defaults applied
     * below reach every other reader of it.
     */
    private val remoteConfig = FirebaseRemoteConfig.getInstance()

    override fun isEnabled(feature: FeatureFlag): Boolean =
        if (FeatureOverrideGate.isEnabledBy(false, localFeatureConfigurationPreferences)) {
            localFeatureConfigurationPreferences.isFeatureEnabled(feature.key)
        } else {
            remoteConfig.getBoolean(feature.key)
        }

    override fun resetOverrides() {
        val settings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(FETCH_INTERVAL_SECONDS)
            .build()

        // All three calls are asynchronous and none is awaited. Settings and defaults are
        // requested before the fetch so that it runs under the one-hour minimum interval; within
        // that hour, cached values are used.
        remoteConfig.setConfigSettingsAsync(settings)
        remoteConfig.setDefaultsAsync(ConfigResources.REMOTE_CONFIG_DEFAULTS)
        remoteConfig.fetchAndActivate()
    }

    companion object {

        private const val FETCH_INTERVAL_SECONDS = 3_600L
    }
}
