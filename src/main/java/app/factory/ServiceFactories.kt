/*
 * Builds the app's concrete helpers and returns each one typed as the abstraction its callers use,
 * so other code depends only on types such as CurrencyFormatter, LocationService or
 * NotificationScheduler. The functions keep no state and do not call one another. Those taking a
 * Context read resource strings or pass the context on, those taking an Activity pass that
 * activity on, and the rest take nothing. To swap an implementation, change only the body of the
 * matching function, as long as the new class still fits the declared return type.
 */
package app.factory

import android.app.Activity
import android.content.Context
import app.activitytransition.ActivityTransitionManager
import currency.CurrencyFormatter
import themesettings.AppEnvironment
import app.location.DistanceCalculator
import app.location.LocationFetcher
import app.location.LocationListener
import app.notification.schedule.NotificationScheduler
import app.onboarding.PlacesAddressSearch
import app.parkingzone.shortterm.SlidingPanelStateAdapter
import app.platform.AppIdProvider
import app.platform.HapticFeedbackPlayer
import app.platform.ChannelGroupSetup
import app.platform.InAppReviewLauncher
import app.platform.LocationPermissions
import app.platform.NanoClock
import app.platform.NoOpFeature
import app.platform.PlayServicesChecker
import app.platform.RelativeTimeFormatter
import app.settings.theme.NightModeApplier
import app.shortterm.parking.ParkingResultCallback
import app.task.Callback
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import errors.ElapsedTimeClock
import errors.GooglePlayServicesChecker
import errors.InAppReviewer
import errors.LocationService
import errors.NetworkAvailability
import errors.ParkingPreferences
import errors.PermissionChecker
import errors.PlatformInfo
import onboarding.register.AddressPredictor
import parking.notifications.ParkingNotificationFactory
import app.resources.ResourceIds2
import se.drareto.client.android.base.feature.evcharging.receiver.StopPriraVanBroadcastReceiver
import se.drareto.client.android.base.feature.sylatro.receiver.SylaTroReminderReceiver
import se.drareto.client.android.base.feature.sylatro.receiver.SylaTroTimeoutReceiver
import se.drareto.client.android.base.feature.cyrato.receiver.ExtendCyraToBroadcastReceiver
import se.drareto.client.android.base.feature.cyrato.receiver.CyraToReminder1Receiver
import se.drareto.client.android.base.feature.cyrato.receiver.CyraToReminder2Receiver
import se.drareto.client.android.base.feature.cyrato.receiver.CyraToTimeoutReceiver
import se.drareto.client.android.base.feature.cyrato.receiver.StopCyraToBroadcastReceiver
import se.drareto.client.android.base.screen.BaseActivity
import se.drareto.client.android.presenter.zoneselection.SheetStateHolder
import time.TimeFormatter
import zoneselection.view.LocationDistanceCalculator
import java.util.Calendar
import java.util.Locale

fun createBridge(applicationContext: Context): AddressPredictor =
    PlacesAddressSearch(applicationContext)

/**
 * The three strings are read from the given context's resources once, when the formatter is built,
 * so the formatter keeps the values from that moment; ReceiptListAdapter calls this once per
 * adapter.
 */
fun createCurrencyFormatter(applicationContext: Context): CurrencyFormatter =
    CurrencyFormatter(
        currencySign = applicationContext.getString(ResourceIds2.currencySign),
        thousandSeparator = applicationContext.getString(ResourceIds2.thousandSeparator),
        decimalSeparator = applicationContext.getString(ResourceIds2.decimalSeparator),
    )

fun createDefaultService(): ElapsedTimeClock =
    NanoClock()

fun createSessionStore(applicationContext: Context): GooglePlayServicesChecker =
    PlayServicesChecker(applicationContext)

fun createNotifier(applicationContext: Context): Callback =
    HapticFeedbackPlayer(applicationContext)

/**
 * This takes an Activity rather than a Context and passes it straight to the InAppReviewLauncher
 * constructor, as createActivityHelper does for LocationPermissions.
 */
fun createActivityNavigator(activity: Activity): InAppReviewer =
    InAppReviewLauncher(activity)

fun createDefaultHandler(): LocationDistanceCalculator =
    DistanceCalculator()

/**
 * The listener goes to the LocationFetcher constructor; this function itself registers nothing and
 * starts nothing.
 */
fun createCallbackHandler(
    applicationContext: Context,
    callback: LocationListener
): LocationService =
    LocationFetcher(applicationContext, callback)

fun createStorage(applicationContext: Context): NetworkAvailability =
    ChannelGroupSetup(applicationContext)

/**
 * The activity and receiver types are passed as Class objects, not instances, together with the
 * application id from AppIdProvider. Every argument is named, so a renamed or added parameter of
 * ParkingNotificationFactory.create needs a matching change here.
 */
fun createReceiverRegistry(applicationContext: Context): NotificationScheduler =
    ParkingNotificationFactory.create(
        applicationContext = applicationContext,
        applicationId = AppIdProvider.getApplicationId(),
        baseActivityClass = BaseActivity::class.java,
        extendCyraToReceiver = ExtendCyraToBroadcastReceiver::class.java,
        stopCyraToReceiver = StopCyraToBroadcastReceiver::class.java,
        stopPriraVanReceiver = StopPriraVanBroadcastReceiver::class.java,
        cyraToReminder1Receiver = CyraToReminder1Receiver::class.java,
        cyraToReminder2Receiver = CyraToReminder2Receiver::class.java,
        cyraToTimeoutReceiver = CyraToTimeoutReceiver::class.java,
        sylaTroReminderReceiver = SylaTroReminderReceiver::class.java,
        sylaTroTimeoutReceiver = SylaTroTimeoutReceiver::class.java,
    )

fun createActivityHelper(activity: Activity): PermissionChecker =
    LocationPermissions(activity)

fun createNullSink(): PlatformInfo =
    NoOpFeature()

fun createPreferences(applicationContext: Context): ParkingPreferences =
    RelativeTimeFormatter(applicationContext)

fun createGateway(applicationContext: Context): ParkingResultCallback =
    ActivityTransitionManager(applicationContext)

fun createTracker(): AppEnvironment =
    NightModeApplier()

/**
 * Locale and Calendar are taken when the formatter is built: Locale.getDefault() gives the default
 * at that moment, and Calendar.getInstance() gives a new calendar in the default time zone set to
 * the current time. Later changes to the device locale are therefore not seen by this instance.
 */
fun createDateTimeFormatter(applicationContext: Context): TimeFormatter =
    TimeFormatter(
        locale = Locale.getDefault(),
        calendar = Calendar.getInstance(),
        dayString = applicationContext.getString(ResourceIds2.durationDay),
        daysString = applicationContext.getString(ResourceIds2.durationDays),
        hourString = applicationContext.getString(ResourceIds2.durationHour),
        minutesString = applicationContext.getString(ResourceIds2.durationMinutes),
    )

/**
 * Wraps the panel layout in an adapter typed as SheetStateHolder, so presenter code depends on
 * that type rather than on the sliding-panel library.
 */
fun createPanelController(slidingUpPanelLayout: SlidingUpPanelLayout): SheetStateHolder =
    SlidingPanelStateAdapter(slidingUpPanelLayout)
