/*
 * Exposes a lazily built, shared preferences DataStore through a property delegate on Context. The
 * first read on any Context creates the store from the application context under a lock and caches
 * it. Later reads, from any Context, get that same instance without locking.
 */
package app.datastore

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import kotlinx.coroutines.CoroutineScope
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Property delegate that lazily creates a single [DataStore] of [Preferences].
 */
internal class PreferenceDataStoreDelegate(
    private val name: String,
    private val corruptionHandler: ReplaceFileCorruptionHandler<Preferences>?,
    private val produceMigrations: (Context) -> List<DataMigration<Preferences>>,
    private val scope: CoroutineScope
) : ReadOnlyProperty<Context, DataStore<Preferences>> {

    /**
     * Guards creation so that two threads reading at once build only one store.
     */
    private val lock = Any()

    /**
     * Volatile, so a store published under the lock is seen by the unlocked fast-path read.
     */
    @Volatile
    private var cachedStore: DataStore<Preferences>? = null

    override fun getValue(thisRef: Context, property: KProperty<*>): DataStore<Preferences> {
        return cachedStore ?: synchronized(lock) {
            // Checked again inside the lock because another thread may have built the store while
            // this one waited.
            if (cachedStore == null) {
                // The application context is captured rather than thisRef, so the cached store
                // never keeps an Activity alive. produceMigrations runs once, here.
                val applicationContext = thisRef.applicationContext
                cachedStore =
                    PreferenceDataStoreFactory.create(
                        corruptionHandler = corruptionHandler,
                        migrations = produceMigrations(applicationContext),
                        scope = scope
                    ) {
                        // The factory calls this producer to resolve the name to the backing
                        // preferences file.
                        applicationContext.preferencesDataStoreFile(name)
                    }
            }

            cachedStore!!
        }
    }
}
