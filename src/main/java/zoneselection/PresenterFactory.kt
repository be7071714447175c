/*
 * Wires the two car zone-selection presenters to their repositories, currency formatter, country
 * configuration and analytics tracker, calling every factory again from the given context and app
 * version on each call. The details presenter gets a raw zone id, which is wrapped as ZoneId here.
 * The vehicle presenter gets a parking zone, fee zone and duration, the same three values
 * ParkingZoneView.startParking carries.
 */
package zoneselection

import android.content.Context
import app.countries.createCountryConfigurationProvider
import app.events.EventListener
import app.notification.presenter.createScheduleUseCase
import app.notification.schedule.NotificationScheduler
import app.parkingzone2.ParkingRepositoryFactory
import app.storage2.StorageFactory
import currency.CurrencyFormatter
import kotlinx.coroutines.Dispatchers
import parkingzone.FeeZone
import parkingzone.ParkingZone
import paymentaccount.createPaymentAccountRepository
import se.drareto.client.android.presenter.androidauto.zoneselection.AndroidAutoParkingZoneDetailsPresenter
import se.drareto.client.android.presenter.androidauto.zoneselection.AndroidAutoSelectVehicleAndParkPresenter
import zone.ZoneId
import account.createRepository as createAccountRepository
import cyrato.ParkingRepositoryFactory as CyraToRepositoryFactory
import repo.vehicle.createRepository as createVehicleRepository

/**
 * Builds the car zone-selection presenters; repository work runs on Dispatchers.IO.
 */
object PresenterFactory {

    /**
     * The view may be null and is passed on unchanged. The StorageFactory instance serves as the
     * analytics tracker.
     */
    fun createZoneDetailsPresenter(
        ctx: Context,
        view: ParkingZoneView?,
        zoneId: Long,
        currencyFormatter: CurrencyFormatter,
        appVersion: String
    ) = AndroidAutoParkingZoneDetailsPresenter(
        view = view,
        coroutineDispatcher = Dispatchers.IO,
        zoneId = ZoneId(zoneId),
        accountRepository = createAccountRepository(ctx, appVersion),
        zoneRepository = ParkingRepositoryFactory.create(ctx, appVersion),
        cyraToRepository = CyraToRepositoryFactory.create(ctx, appVersion),
        paymentAccountRepository = createPaymentAccountRepository(ctx, appVersion),
        currencyFormatter = currencyFormatter,
        currentCountryConfiguration = createCountryConfigurationProvider(ctx),
        analyticsTracker = StorageFactory.create(ctx)
    )

    /**
     * The duration is passed through with no range check here. Notification scheduling is built
     * from the given scheduler, and the event listener becomes the presenter's broadcast service.
     */
    fun createVehicleSelectionPresenter(
        ctx: Context,
        view: VehicleSelectionView?,
        parkingZone: ParkingZone,
        feeZone: FeeZone,
        duration: Int,
        notificationScheduler: NotificationScheduler,
        eventListener: EventListener,
        appVersion: String
    ) = AndroidAutoSelectVehicleAndParkPresenter(
        view = view,
        coroutineDispatcher = Dispatchers.IO,
        parkingZone = parkingZone,
        feeZone = feeZone,
        duration = duration,
        vehicleRepository = createVehicleRepository(ctx, appVersion),
        cyraToRepository = CyraToRepositoryFactory.create(ctx, appVersion),
        paymentAccountRepository = createPaymentAccountRepository(ctx, appVersion),
        scheduleNotificationsUseCase = createScheduleUseCase(ctx, notificationScheduler, appVersion),
        broadcastService = eventListener,
        analyticsTracker = StorageFactory.create(ctx)
    )
}
