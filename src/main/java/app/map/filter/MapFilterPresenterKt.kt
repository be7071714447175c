package app.map.filter

import android.content.Context
import app.storage.createMapSettings
import app.storage2.StorageFactory
import se.drareto.client.android.presenter.map.MapFilterPresenter

/**
 * Builds a MapFilterPresenter for the given screen and gives it map settings and storage, both
 * created from the application context.
 */
fun createPresenter(
    applicationContext: Context,
    screen: MapFilterScreen,
): MapFilterPresenter {
    return MapFilterPresenter(
        screen,
        createMapSettings(applicationContext),
        StorageFactory.create(applicationContext)
    )
}
