/*
 * Reads and writes per-key feature switches and a local-configuration flag.
 */
package app.features

interface FeaturePreferences {

    fun isFeatureEnabled(featureKey: String): Boolean

    fun setLocalUsed(value: Boolean)

    fun setFeatureEnabled(featureKey: String, value: Boolean)

    fun isLocalUsed(): Boolean

}
