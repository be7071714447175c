package app.map.filter

import android.content.Context
import app.storage.createStore
import app.storage2.createStorage
import se.drareto.client.android.presenter.map.MapFilterPresenter

/**
 * Builds the filter presenter for the given screen, with both the store and the storage created
 * from the application context.
 */
fun createPresenter(
    applicationContext: Context,
    screen: MapFilterScreen,
): MapFilterPresenter {
    return MapFilterPresenter(
        screen,
        createStore(applicationContext),
        createStorage(applicationContext)
    )
}
