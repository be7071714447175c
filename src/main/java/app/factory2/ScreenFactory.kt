/*
 * Builds the app's FeatureFlagStore by creating a new RemoteFeatureToggles, backed by preferences
 * made from the application context, on each call.
 */
package app.factory2

import android.content.Context
import featureflags.FeatureFlagStore
import app.feature.config.RemoteFeatureToggles
import app.storage.createFeaturePreferences

object ScreenFactory {

    fun create(applicationContext: Context): FeatureFlagStore {
        return RemoteFeatureToggles(createFeaturePreferences(applicationContext))
    }
}
