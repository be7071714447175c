package app.authorization

import kotlinx.coroutines.Dispatchers
import android.content.Context
import authorization.model.ApplicationAuthorization
import app.storage2.StorageFactory
import authorization.AuthorizationRepositoryFactory
import zone.ZoneId
import se.drareto.client.android.presenter.authorization.ApplicationAuthorizationPresenter

/**
 * Wires the presenter with storage and a repository built from the application context.
 */
fun createPresenter(
    applicationContext: Context,
    screen: AuthorizationScreen,
    applicationAuthorization: ApplicationAuthorization,
    zoneId: ZoneId,
    versionCode: String,
) = ApplicationAuthorizationPresenter(
    view = screen,
    coroutineDispatcher = Dispatchers.IO,
    authorization = applicationAuthorization,
    zoneId = zoneId,
    authorizationRepository = AuthorizationRepositoryFactory.create(applicationContext, versionCode),
    analyticsTracker = StorageFactory.create(applicationContext),
)
