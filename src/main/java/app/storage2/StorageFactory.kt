@file:JvmName("StorageFactory")

package app.storage2

import android.content.Context
import app.analytics.FirebaseAnalyticsTracker
import app.events2.AnalyticsTracker

/**
 * Always returns a new Firebase-backed tracker built from the given context.
 */
fun create(applicationContext: Context): AnalyticsTracker {
    return FirebaseAnalyticsTracker(applicationContext)
}
