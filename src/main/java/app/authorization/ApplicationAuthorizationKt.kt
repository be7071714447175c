package app.authorization

import kotlinx.coroutines.Dispatchers
import android.content.Context
import authorization.model.ApplicationAuthorization
import app.storage2.StorageFactory
import authorizationrepository.createAuthorizationRepository
import se.drareto.client.android.presenter.authorization.ApplicationAuthorizationPresenter

/**
 * Wires the presenter with storage and a repository built from the application context. The
 * expirationTime argument is passed on as the email load time, which the parameter name gives in
 * seconds.
 */
fun createPresenter(
    applicationContext: Context,
    screen: AuthorizationScreen,
    applicationAuthorization: ApplicationAuthorization,
    expirationTime: Long,
    versionCode: String,
) = ApplicationAuthorizationPresenter(
    screen = screen,
    coroutineContext = Dispatchers.IO,
    applicationAuthorization = applicationAuthorization,
    timeToLoadEmailInSeconds = expirationTime,
    getEmailListener = createAuthorizationRepository(applicationContext, versionCode),
    storage = StorageFactory.create(applicationContext),
)
