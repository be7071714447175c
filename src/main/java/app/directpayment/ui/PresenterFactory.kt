/*
 * Assembles presenters and use cases for the direct payment screens from an application Context.
 * Each call invokes the repository and storage factories again and passes versionCode to the
 * repository factories that take it. Dispatchers.IO is used wherever a coroutine dispatcher is
 * injected.
 */
package app.directpayment.ui

import account.createRepository
import android.content.Context
import app.callbacks2.ScreenListener
import app.events.EventListener
import app.factory2.ScreenFactory
import app.plus.api.PlusCallback
import app.storage.createPaymentMethodStorage
import app.storage2.StorageFactory
import app.task.Callback
import directpayment.createPaymentRepository
import kotlinx.coroutines.Dispatchers
import se.drareto.client.android.presenter.directpayment.DirectPaymentFailedPresenter
import se.drareto.client.android.presenter.directpayment.ManageDirectPaymentMethodPresenter
import se.drareto.client.android.presenter.directpayment.PaymentCardNotAddedPresenter
import se.drareto.client.android.presenter.directpayment.googlepay.GooglePayConfirmPresenter
import se.drareto.client.android.presenter.directpayment.paypal.SetupPayPalPresenter
import cyrato.ParkingRepositoryFactory

/**
 * This presenter needs only the view and a tracker built by StorageFactory; no repository or
 * dispatcher is involved.
 */
fun createDirectPaymentFailedPresenter(applicationContext: Context, view: DirectPaymentFailedView): DirectPaymentFailedPresenter = DirectPaymentFailedPresenter(
    view = view,
    analyticsTracker = StorageFactory.create(applicationContext),
)

/**
 * The PlusCallback fills the presenter's view parameter, and the tracker comes from
 * StorageFactory, as for the failed-payment presenter.
 */
fun createGooglePayConfirmPresenter(applicationContext: Context, plusCallback: PlusCallback): GooglePayConfirmPresenter = GooglePayConfirmPresenter(
    view = plusCallback,
    analyticsTracker = StorageFactory.create(applicationContext),
)

/**
 * Returns DirectPaymentUseCaseImpl behind its interface; because the dispatcher is IO, the
 * registration and payment-method lookups run there before the result is switched to Main for the
 * view.
 */
fun createDirectPaymentSelector(
    applicationContext: Context,
    view: DirectPaymentCardView,
    broadcastService: EventListener,
    versionCode: String,
): DirectPaymentSelector = DirectPaymentUseCaseImpl(
    view = view,
    coroutineDispatcher = Dispatchers.IO,
    accountRepository = createRepository(
            applicationContext, versionCode,
    ),
    directPaymentRepository = createPaymentRepository(applicationContext, versionCode),
    broadcastService = broadcastService,
)

/**
 * The arguments are positional, so their order must match the presenter's constructor. The three
 * Boolean flags are forwarded unchanged, and three repositories are built from the same
 * versionCode.
 */
fun createManageDirectPaymentMethodPresenter(
    applicationContext: Context,
    view: ManageDirectPaymentView,
    showOnResume: Boolean,
    supportsExpress: Boolean,
    supportsSwish: Boolean,
    versionCode: String,
): ManageDirectPaymentMethodPresenter = ManageDirectPaymentMethodPresenter(
    view,
    Dispatchers.IO,
    showOnResume,
    supportsExpress,
    supportsSwish,
    createRepository(applicationContext, versionCode),
    ParkingRepositoryFactory.create(applicationContext, versionCode),
    createPaymentRepository(applicationContext, versionCode),
    createPaymentMethodStorage(applicationContext),
    ScreenFactory.create(applicationContext),
    StorageFactory.create(applicationContext),
)

/**
 * Same shape as the failed-payment factory: just the view plus a tracker from StorageFactory.
 */
fun createPaymentCardNotAddedPresenter(
    applicationContext: Context,
    view: PaymentCardNotAddedView,
): PaymentCardNotAddedPresenter = PaymentCardNotAddedPresenter(
    view = view,
    analyticsTracker = StorageFactory.create(applicationContext),
)

/**
 * The arguments are positional, as for the manage presenter; broadcastService is the same
 * EventListener type that DirectPaymentUseCaseImpl uses to send DirectPaymentMethodDidChangeEvent.
 */
fun createSetupPayPalPresenter(
    applicationContext: Context,
    view: ScreenListener,
    useVault: Boolean,
    broadcastService: EventListener,
    versionCode: String,
): SetupPayPalPresenter = SetupPayPalPresenter(
    view,
    Dispatchers.IO,
    useVault,
    createPaymentRepository(applicationContext, versionCode),
    createPaymentMethodStorage(applicationContext),
    broadcastService,
    StorageFactory.create(applicationContext),
)

/**
 * Builds a TicketReservationUseCaseImpl but exposes only TicketActionView; the Callback fills its
 * fourth constructor slot, after the payment repository.
 */
fun createFeedbackPresenter(
    applicationContext: Context,
    view: ParkingScreen,
    hapticFeedbackGenerator: Callback,
    versionCode: String,
): TicketActionView = TicketReservationUseCaseImpl(
    view,
    Dispatchers.IO,
    createPaymentRepository(applicationContext, versionCode),
    hapticFeedbackGenerator,
    StorageFactory.create(applicationContext),
)
