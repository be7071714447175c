/*
 * Builds an AndroidAutoStartPresenter for the given screen. It wires in an account repository and
 * a parking repository, both made from the application context and version code, plus an analytics
 * tracker created from storage.
 */
package androidauto.start

import account.createRepository
import android.content.Context
import app.storage2.StorageFactory
import kotlinx.coroutines.Dispatchers
import se.drareto.client.android.presenter.androidauto.start.AndroidAutoStartPresenter
import cyrato.ParkingRepositoryFactory

object AndroidAutoStartPresenterFactory {

  fun create(
    applicationContext: Context,
    screen: AndroidAutoStartView,
    versionCode: String
  ): AndroidAutoStartPresenter {
    return AndroidAutoStartPresenter(
      screen = screen,
      coroutineDispatcher = Dispatchers.Default,
      accountRepository = createRepository(
        applicationContext = applicationContext,
        versionCode = versionCode
      ),
      cyraToRepository = ParkingRepositoryFactory.create(
        applicationContext,
        versionCode
      ),
      analyticsTracker = StorageFactory.create(applicationContext)
    )
  }
}
