package app.feature.config

import app.features.FeaturePreferences

/**
 * Decides whether local feature overrides take precedence over the remote configuration.
 */
object FeatureOverrideGate {

    /**
     * True when [debugVersion] is set and [preferences] enable local overrides.
     */
    fun isEnabledBy(debugVersion: Boolean, preferences: FeaturePreferences): Boolean =
        debugVersion && preferences.isLocalUsed()
}
