/*
 * Returns a new FirebaseAnalyticsTracker built from the given context as an AnalyticsTracker.
 */
package app.storage2

import android.content.Context
import app.analytics.FirebaseAnalyticsTracker
import app.events2.AnalyticsTracker

object StorageFactory {
    fun create(applicationContext: Context): AnalyticsTracker {
        return FirebaseAnalyticsTracker(applicationContext)
    }
}
