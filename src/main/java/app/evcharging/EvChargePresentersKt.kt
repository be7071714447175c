/*
 * Builds the EV-charging presenters and use cases from an Android Context. Each function calls the
 * repository, storage and settings factories itself, passing versionCode to the repository
 * factories, and caches nothing. Every product that runs background work is given Dispatchers.IO.
 * The screen and session or zone arguments pass straight through to the constructed object.
 */
package app.evcharging

import android.content.Context
import app.events.EventListener
import app.notification.presenter.createScheduleUseCase
import app.notification.schedule.NotificationScheduler
import app.storage.createSettingsStore
import app.storage2.StorageFactory
import account.createRepository
import evcharging.PriraVan
import evcharging.EvChargingZone
import evcharging2.EvChargeRepositoryFactory
import paymentaccount.createPaymentAccountRepository
import se.drareto.client.android.presenter.evcharging.PriraVanPresenter
import se.drareto.client.android.presenter.evcharging.PriraVanReceiptPresenter
import se.drareto.client.android.presenter.evcharging.EvChargingZoneDetailsPresenter
import currency.CurrencyFormatter
import time.ElapsedMinutes
import time.TimeFormatter
import kotlinx.coroutines.Dispatchers

/**
 * The same factory call order is kept in each function because the constructors take their
 * dependencies by position. Here StorageFactory.create fills the last slot, after the notification
 * scheduler.
 */
fun createPriraVanPresenter(applicationContext: Context, screen: PriraVanView, priraVan: PriraVan, currencyFormatter: CurrencyFormatter, timeFormatter: TimeFormatter, timeCalculator: ElapsedMinutes, notificationScheduler: NotificationScheduler, versionCode: String): PriraVanPresenter {
    return PriraVanPresenter(screen, Dispatchers.IO, priraVan, EvChargeRepositoryFactory.create(applicationContext, versionCode), currencyFormatter, timeFormatter, timeCalculator, notificationScheduler, StorageFactory.create(applicationContext));
}
/**
 * The scheduler is passed in twice: once directly, and once wrapped in a schedule use case built
 * over that same scheduler.
 */
public fun createPriraVanPushReceivedUseCase(applicationContext: Context, broadcastService: EventListener, notificationScheduler: NotificationScheduler, versionCode: String): PriraVanPushReceivedUseCase {
    return PriraVanPushReceivedUseCase(Dispatchers.IO, EvChargeRepositoryFactory.create(applicationContext, versionCode), broadcastService, notificationScheduler, createScheduleUseCase(applicationContext, notificationScheduler, versionCode), StorageFactory.create(applicationContext));
}
/**
 * Only the given PriraVan, the formatters and storage are passed here. The receipt presenter gets
 * no dispatcher and no charge repository.
 */
public fun createPriraVanReceiptPresenter(applicationContext: Context, screen: PriraVanReceiptView, priraVan: PriraVan, currencyFormatter: CurrencyFormatter, timeFormatter: TimeFormatter): PriraVanReceiptPresenter {
    return PriraVanReceiptPresenter(screen, priraVan, currencyFormatter, timeFormatter, StorageFactory.create(applicationContext));
}
/**
 * This presenter takes the most dependencies: an account repository, a payment account repository,
 * a charge repository, a settings store, a schedule use case and storage.
 */
fun createEvChargingZoneDetailsPresenter(applicationContext: Context, screen: EvChargingZoneDetailsView, evChargingZone: EvChargingZone, currencyFormatter: CurrencyFormatter, notificationScheduler: NotificationScheduler, versionCode: String): EvChargingZoneDetailsPresenter {
    return EvChargingZoneDetailsPresenter(screen, Dispatchers.IO, evChargingZone, createRepository(applicationContext, versionCode), createPaymentAccountRepository(applicationContext, versionCode), EvChargeRepositoryFactory.create(applicationContext, versionCode), createSettingsStore(applicationContext), createScheduleUseCase(applicationContext, notificationScheduler, versionCode), currencyFormatter, StorageFactory.create(applicationContext));
}
/**
 * Unlike the push use case, stopping gets no schedule use case and no storage.
 */
public fun createStopPriraVanUseCase(applicationContext: Context, notificationScheduler: NotificationScheduler, broadcastService: EventListener, versionCode: String): StopPriraVanUseCase {
    return StopPriraVanUseCase(Dispatchers.IO, EvChargeRepositoryFactory.create(applicationContext, versionCode), notificationScheduler, broadcastService);
}
