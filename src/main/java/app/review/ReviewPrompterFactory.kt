/*
 * Builds a ReviewPrompter from objects that are each created from the application context, with
 * the caller's version code.
 */
package app.review

import android.content.Context
import app.factory2.ScreenFactory
import app.storage.createAppStateStore
import app.storage2.StorageFactory

/**
 * Stateless factory for creating and initializing instance of [ReviewPrompter]
 *
 */
object ReviewPrompterFactory {

    fun create(
        applicationContext: Context,
        versionCode: Long
    ): ReviewPrompter {
        // The arguments follow ReviewPrompter's constructor order: feature flags, app state,
        // analytics, then version code.
        return ReviewPrompter(
            ScreenFactory.create(applicationContext),
            createAppStateStore(applicationContext),
            StorageFactory.create(applicationContext),
            versionCode
        )
    }

}
