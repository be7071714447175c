/*
 * Builds presenters for the account screens by wiring each view to the repositories, use cases and
 * storage objects it needs. The caller supplies the application context, a possibly null view and
 * values such as versionCode. The factory calls the create functions and passes their results as
 * named constructor arguments. The object keeps no fields, so no state is shared between calls.
 * Each method runs its create functions again on every call, and every presenter gets an analytics
 * tracker from StorageFactory.create.
 */
package account.factory

import account.createRepository
import app.closeaccount.createCloseAccountUseCase
import android.content.Context
import app.config.createServerConfig
import app.factory2.ScreenFactory
import app.logout.createLogoutUseCase
import app.storage.createPaymentMethodStorage
import app.storage2.StorageFactory
import directpayment.createPaymentRepository
import express.ConfirmLoginFromExpressView
import app.events.EventListener
import app.notification.schedule.NotificationScheduler
import app.shortterm.parking.ParkingResultCallback
import kotlinx.coroutines.Dispatchers
import se.drareto.client.android.presenter.account.AccountPresenter
import se.drareto.client.android.presenter.account.CreateAccountPresenter
import se.drareto.client.android.presenter.account.express.ConfirmLoginFromExpressPresenter

/**
 * Singleton with no fields, so its methods can be called from any screen in any order with no
 * setup step first.
 */
object AccountPresenterFactory {

  /**
   * Blocking work runs on Dispatchers.IO. The same pushService, scheduler, registrator and
   * versionCode go to both the logout use case and the close-account use case so they act on the
   * same installation.
   */
  fun createAccountPresenter(
    applicationContext: Context,
    view: AccountView?,
    pushService: String,
    notificationScheduler: NotificationScheduler,
    stopParkingAssistanceRegistrator: ParkingResultCallback,
    versionCode: String,
  ) = AccountPresenter(
    view = view,
    coroutineDispatcher = Dispatchers.IO,
    logoutUseCase = createLogoutUseCase(
      applicationContext,
      pushService,
      notificationScheduler,
      stopParkingAssistanceRegistrator,
      versionCode,
    ),
    accountRepository = createRepository(applicationContext, versionCode),
    directPaymentRepository = createPaymentRepository(
      applicationContext,
      versionCode,
    ),
    urlRepository = createServerConfig(applicationContext),
    closeAccountUseCase = createCloseAccountUseCase(
      applicationContext,
      pushService,
      notificationScheduler,
      stopParkingAssistanceRegistrator,
      versionCode,
    ),
    analyticsTracker = StorageFactory.create(applicationContext),
  )

  /**
   * The lightest of the three builders: it passes only the view and an analytics tracker, with no
   * coroutine dispatcher, repositories or versionCode. A null view is passed through unchanged.
   */
  fun createExpressLoginPresenter(
    applicationContext: Context,
    view: ConfirmLoginFromExpressView?,
  ) = ConfirmLoginFromExpressPresenter(
    view = view,
    analyticsTracker = StorageFactory.create(applicationContext),
  )

  /**
   * Each call creates new
   * repositories, and it never reuses those of createAccountPresenter.
   */
  fun createCreateAccountPresenter(
    applicationContext: Context,
    view: CreateAccountView?,
    broadcastService: EventListener,
    versionCode: String,
  ) = CreateAccountPresenter(
    view = view,
    coroutineDispatcher = Dispatchers.IO,
    accountRepository = createRepository(applicationContext, versionCode),
    directPaymentRepository = createPaymentRepository(
      applicationContext,
      versionCode,
    ),
    directPaymentPreferences = createPaymentMethodStorage(applicationContext),
    broadcastService = broadcastService,
    featureConfiguration = ScreenFactory.create(applicationContext),
    analyticsTracker = StorageFactory.create(applicationContext),
  )
}
