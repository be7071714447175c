package account.factory

import account.createRepository
import account.AccountTokenServiceFactory
import android.content.Context
import app.config.createServerConfig
import app.factory2.ScreenFactory
import app.logout.createLogoutUseCase
import app.storage.storeBus
import app.storage2.StorageFactory
import directpayment.PaymentRepositoryFactory
import account.express.ConfirmLoginFromExpressView
import app.events.EventListener
import app.notification.schedule.NotificationScheduler
import app.parkingassistance.StopParkingAssistanceRegistrator
import kotlinx.coroutines.Dispatchers
import se.drareto.client.android.presenter.account.AccountPresenter
import se.drareto.client.android.presenter.account.CreateAccountPresenter
import se.drareto.client.android.presenter.account.express.ConfirmLoginFromExpressPresenter

/**
 * Wires presenters to concrete services built from the application context, so callers supply only
 * the view and platform services.
 */
object AccountPresenterFactory {

  /**
   * Blocking work runs on Dispatchers.IO. The same pushService, scheduler, registrator and
   * versionCode go to both the logout use case and the token service so they act on the same
   * installation.
   */
  fun createAccountPresenter(
    applicationContext: Context,
    view: AccountView?,
    pushService: String,
    notificationScheduler: NotificationScheduler,
    stopParkingAssistanceRegistrator: StopParkingAssistanceRegistrator,
    versionCode: String,
  ) = AccountPresenter(
    view = view,
    dispatcher = Dispatchers.IO,
    logoutUseCase = createLogoutUseCase(
      applicationContext,
      pushService,
      notificationScheduler,
      stopParkingAssistanceRegistrator,
      versionCode,
    ),
    accountRepository = createRepository(applicationContext, versionCode),
    directPaymentMethodListRepository = PaymentRepositoryFactory.createPaymentRepository(
      applicationContext,
      versionCode,
    ),
    serverConfiguration = createServerConfig(applicationContext),
    accountService = AccountTokenServiceFactory.createAccountTokenService(
      applicationContext,
      pushService,
      notificationScheduler,
      stopParkingAssistanceRegistrator,
      versionCode,
    ),
    storage = StorageFactory.create(applicationContext),
  )

  /**
   * Needs only storage, so there is no dispatcher or version code.
   */
  fun createExpressLoginPresenter(
    applicationContext: Context,
    view: ConfirmLoginFromExpressView?,
  ) = ConfirmLoginFromExpressPresenter(
    view = view,
    storage = StorageFactory.create(applicationContext),
  )

  /**
   * broadcastService is passed on as the notification event service. Each call creates new
   * repositories, and it never reuses those of createAccountPresenter.
   */
  fun createCreateAccountPresenter(
    applicationContext: Context,
    view: CreateAccountView?,
    broadcastService: EventListener,
    versionCode: String,
  ) = CreateAccountPresenter(
    view = view,
    dispatcher = Dispatchers.IO,
    accountRepository = createRepository(applicationContext, versionCode),
    directPaymentMethodListRepository = PaymentRepositoryFactory.createPaymentRepository(
      applicationContext,
      versionCode,
    ),
    bus = storeBus(applicationContext),
    notificationEventService = broadcastService,
    screenNavigation = ScreenFactory.create(applicationContext),
    storage = StorageFactory.create(applicationContext),
  )
}
