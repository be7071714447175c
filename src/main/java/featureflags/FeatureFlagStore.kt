/*
 * Answers whether a feature flag is on and clears any overrides.
 */
package featureflags

interface FeatureFlagStore {
    fun isEnabled(key: FeatureFlag): Boolean
    fun resetOverrides()
}
