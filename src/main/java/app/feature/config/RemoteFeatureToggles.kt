package app.feature.config

import M3.o_2
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import featureconfig.ConfigResources
import featureflags.FeatureFlag
import featureflags.FeatureFlagStore
import featureprefs.FeaturePreferences

class RemoteFeatureToggles(
    private val localFeatureConfigurationPreferences: FeaturePreferences,
) : FeatureFlagStore {

    private val remoteConfig = FirebaseRemoteConfig.getInstance()

    override fun isEnabled(feature: FeatureFlag): Boolean =
        if (FeatureOverrideGate.isEnabledBy(false, localFeatureConfigurationPreferences)) {
            localFeatureConfigurationPreferences.isFeatureEnabled(feature.key)
        } else {
            remoteConfig.getBoolean(feature.key)
        }

    override fun resetOverrides() {
        // The fetch interval is one hour, 3600 seconds.
        val settings = o_2.b_2()
            .e(FETCH_INTERVAL_SECONDS)
            .c()

        // Settings and defaults are applied before the final call, so that call runs with them in
        // place.
        remoteConfig.w(settings)
        remoteConfig.y(ConfigResources.REMOTE_CONFIG_DEFAULTS)
        remoteConfig.i()
    }

    companion object {

        private const val FETCH_INTERVAL_SECONDS = 3_600L
    }
}
