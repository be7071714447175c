package app.comment

import kotlinx.coroutines.Dispatchers
import android.content.Context
import app.sylatro.SylaTroActionsFactory
import app.storage2.StorageFactory
import se.drareto.client.android.presenter.comment.AddCommentPresenter
import cyrato.ParkingRepositoryFactory

/**
 * Builds the presenter with both short-term and long-term parking dependencies. isCyraTo
 * decides which kind the parkingId refers to.
 */
object AddCommentPresenterFactory {
    fun create(
        applicationContext: Context,
        screen: AddCommentScreen,
        parkingId: Long,
        isCyraTo: Boolean,
        versionCode: String
    ): AddCommentPresenter = AddCommentPresenter(
        screen,
        Dispatchers.IO,
        parkingId,
        isCyraTo,
        ParkingRepositoryFactory.create(applicationContext, versionCode),
        SylaTroActionsFactory.create(applicationContext, versionCode),
        StorageFactory.create(applicationContext)
    )
}
