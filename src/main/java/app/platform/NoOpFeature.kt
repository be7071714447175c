/*
 * Reports the feature as unsupported in every case and holds no state.
 */
package app.platform

import errors.PlatformInfo

internal class NoOpFeature : PlatformInfo {
    override fun isSupported(): Boolean = false
}
