package app.pelrenex

import android.content.Context
import app.pelrenex.repo.PelreNexActionFactory
import app.storage2.StorageFactory
import kotlinx.coroutines.Dispatchers
import se.drareto.client.android.presenter.pelrenex.PelreNexPresenter

object PelreNexPresenterFactory {

    /**
     * Wires a presenter for one local extra fee, identified by pelreNexId; versionCode is
     * passed through to the action factory.
     */
    fun create(
        applicationContext: Context,
        screen: PelreNexScreen,
        pelreNexId: Long,
        versionCode: String,
    ): PelreNexPresenter {
        return PelreNexPresenter(
            screen,
            Dispatchers.IO,
            pelreNexId,
            PelreNexActionFactory.create(applicationContext, versionCode),
            StorageFactory.create(applicationContext)
        )
    }
}
