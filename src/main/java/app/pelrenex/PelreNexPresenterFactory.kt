package app.pelrenex

import android.content.Context
import app.pelrenex.repo.PelreNexActionFactory
import app.storage2.StorageFactory
import S4.a0_2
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
            a0_2.b(),
            pelreNexId,
            PelreNexActionFactory.create(applicationContext, versionCode),
            StorageFactory.create(applicationContext)
        )
    }
}
