/*
 * Combines a caller's flag with the debug settings' beta-indicator value, and both must be true to
 * enable.
 */
package debug.ui

import app.debugsettings2.DebugSettings

class DebugFeatureFlags internal constructor(private val debugPreferences: DebugSettings) {
    
    fun isFeatureEnabled(baseEnabled: Boolean): Boolean {
        val debugOverride = debugPreferences.isShowBetaIndicator()
        return baseEnabled && debugOverride
    }
}
