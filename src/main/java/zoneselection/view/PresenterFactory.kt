/*
 * Builds the presenters for zone selection and zone details, wiring each to its view and to
 * repositories and stores made from the application context and versionCode. Each presenter or
 * helper use case that is given a dispatcher here gets Dispatchers.Default. The short-term details
 * factory first builds four helper use cases locally and gets two more from the direct-payment
 * package, each bound to its own screen, then hands all six to the presenter's constructor; the
 * long-term factory does the same with the two direct-payment pieces. The functions keep no state
 * between calls.
 */
package zoneselection.view

import android.content.Context
import app.cost.CostInformation
import app.countries.createCountryConfigurationProvider
import app.directpayment.ui.DirectPaymentCardView
import app.directpayment.ui.ParkingScreen
import app.directpayment.ui.createDirectPaymentSelector
import app.directpayment.ui.createFeedbackPresenter
import app.events.EventListener
import app.favorite.createFavoriteRepository
import app.sylatro.SylaTroActionsFactory
import app.notification.presenter.createScheduleUseCase
import app.notification.schedule.NotificationScheduler
import app.parking.assistance.ActivityTransitionView
import app.parking.assistance.StopParkingAssistanceView
import app.parking.onboarding.ProbableCostPresenter
import se.drareto.client.android.presenter.zoneselection.shortterm.ParkingZoneDetailsShortTermEvChargingUseCase
import app.parking.onboarding.ParkingZoneDetailsShortTermOnboardingSlideUseCase
import app.parking.onboarding.ShortTermProbableCostUseCase
import app.parking.onboarding.ParkingZoneDetailsShortTermStopParkingAssistanceIndicatorUseCase
import app.parking.onboarding.StopParkingAssistanceIndicatorCallbacks
import app.config.createServerConfig
import app.evcharging.EvChargingZoneListView
import app.evcharging.EvChargingZoneSelectionView
import app.parkingzone2.ParkingRepositoryFactory
import app.storage.createAppStateStore
import app.storage.createMapSettings
import app.storage.createThemeRepository
import app.storage.createSettingsStore
import app.storage.createPermissionInfoStore
import app.storage.createPlusPreferences
import app.storage2.StorageFactory
import app.task.Callback
import app.longterm.model.SylaTroId
import account.AccountRepository
import account.createRepository
import errors.GooglePlayServicesChecker
import errors.LocationService
import errors.ParkingPreferences
import errors.PermissionChecker
import time.createClock
import time.TimeFormatter
import paymentaccount.createPaymentAccountRepository
import parkingzone.FeeZone
import parkingzone.ParkingZone
import onboarding.register.OnboardingBaseView
import onboarding.register.OnboardingFinishView
import currency.CurrencyFormatter
import kotlinx.coroutines.Dispatchers
import java.util.Locale
import se.drareto.client.android.presenter.zoneselection.FeeInfoPresenter
import se.drareto.client.android.presenter.zoneselection.FeeZoneChoicePresenter
import se.drareto.client.android.presenter.zoneselection.LoadZonePresenter
import se.drareto.client.android.presenter.zoneselection.ParkingZoneDetailsLongTermPresenter
import se.drareto.client.android.presenter.zoneselection.ParkingZoneDetailsPresenter
import se.drareto.client.android.presenter.zoneselection.ParkingZoneDetailsShortTermPresenter
import se.drareto.client.android.presenter.zoneselection.ParkingZonesPresenter
import se.drareto.client.android.presenter.zoneselection.SearchForPlacesPresenter
import se.drareto.client.android.presenter.zoneselection.SheetStateHolder
import se.drareto.client.android.presenter.zoneselection.ZoneSelectionView

/**
 * Builds the map and list presenter for zone selection; it is internal, so only this module can
 * call it, and its screen goes in as viewContract. The panel holder, empty and zoom-in texts and
 * haptic callback pass straight through, zone and favorite repositories use context and
 * versionCode, and the theme, app state and map settings stores need only the context.
 */
internal fun createParkingZonesPresenter(
  applicationContext: Context,
  screen: ZoneSelectionView,
  permissionChecker: PermissionChecker,
  googlePlayServicesConnectionChecker: GooglePlayServicesChecker,
  locationService: LocationService,
  locationDistanceCalculator: LocationDistanceCalculator,
  zoneListPanel: SheetStateHolder,
  emptyText: String,
  zoomInText: String,
  hapticFeedbackGenerator: Callback,
  versionCode: String,
): ParkingZonesPresenter {
  return ParkingZonesPresenter(
    viewContract = screen,
    coroutineDispatcher = Dispatchers.Default,
    permissionChecker = permissionChecker,
    googlePlayServicesConnectionChecker = googlePlayServicesConnectionChecker,
    zoneRepository = ParkingRepositoryFactory.create(applicationContext, versionCode),
    favoriteRepository = createFavoriteRepository(
      applicationContext,
      versionCode
    ),
    locationService = locationService,
    locationDistanceCalculator = locationDistanceCalculator,
    zoneListPanel = zoneListPanel,
    emptyText = emptyText,
    zoomInText = zoomInText,
    themePreferences = createThemeRepository(applicationContext),
    appPreferences = createAppStateStore(applicationContext),
    mapPreferences = createMapSettings(applicationContext),
    hapticFeedbackGenerator = hapticFeedbackGenerator,
    analyticsTracker = StorageFactory.create(applicationContext)
  )
}

/**
 * Only analytics needs the context here; the view may be null, sylaTroId is handed over as
 * longTermNumber, and no repository or dispatcher is involved.
 */
fun createFeeZoneChoicePresenter(
  applicationContext: Context,
  view: FeeZoneChoiceView?,
  parkingZone: ParkingZone,
  sylaTroId: SylaTroId,
): FeeZoneChoicePresenter {
  return FeeZoneChoicePresenter(
    view = view,
    parkingZone = parkingZone,
    longTermNumber = sylaTroId,
    analyticsTracker = StorageFactory.create(applicationContext),
  )
}

/**
 * Gives the presenter only the zone id and a zone repository besides its dispatcher; the view may
 * be null.
 */
fun createLoadZonePresenter(
  applicationContext: Context,
  view: LoadZoneView?,
  zoneId: Long,
  versionCode: String,
): LoadZonePresenter {
  return LoadZonePresenter(
    view = view,
    coroutineDispatcher = Dispatchers.Default,
    zoneId = zoneId,
    zoneRepository = ParkingRepositoryFactory.create(applicationContext, versionCode),
  )
}

/**
 * The possibly null feeZone is handed over under the name termEligibility; no repository or
 * dispatcher is passed.
 */
fun createParkingZoneDetailsPresenter(
  applicationContext: Context,
  view: ParkingZoneDetailsView?,
  parkingZone: ParkingZone,
  feeZone: FeeZone?,
): ParkingZoneDetailsPresenter {
  return ParkingZoneDetailsPresenter(
    view = view,
    parkingZone = parkingZone,
    termEligibility = feeZone,
    analyticsTracker = StorageFactory.create(applicationContext)
  )
}

/**
 * Each of the six ...UseCaseScreen parameters is the view of one helper use case built below, not
 * of the presenter itself; the four nullable ones may be absent, while the direct-payment and
 * ticket-reservation screens are required. The helpers are built before the constructor call
 * because the presenter receives them ready-made.
 */
fun createParkingZoneDetailsShortTermPresenter(
  applicationContext: Context,
  view: ParkingZoneDetailsShortTermView?,
  parkingZoneUseCaseScreen: StopParkingAssistanceIndicatorCallbacks?,
  locationUseCaseScreen: OnboardingFinishView?,
  permissionUseCaseScreen: StopParkingAssistanceView?,
  priceUseCaseScreen: EvChargingZoneListView?,
  directPaymentUseCaseScreen: DirectPaymentCardView,
  ticketReservationUseCaseScreen: ParkingScreen,
  parkingZone: ParkingZone,
  feeZone: FeeZone?,
  currencyFormatter: CurrencyFormatter,
  timeFormatter: TimeFormatter,
  relativeDateTimeFormatter: ParkingPreferences,
  notificationScheduler: NotificationScheduler,
  permissionChecker: PermissionChecker,
  broadcastService: EventListener,
  hapticFeedbackGenerator: Callback,
  versionCode: String,
): ParkingZoneDetailsShortTermPresenter {
  // Two different factories named ParkingRepositoryFactory are used: the one qualified with the
  // cyrato package feeds cyraToRepository, the imported one feeds zoneRepository.
  val shortTermRepository =
    cyrato.ParkingRepositoryFactory.create(applicationContext, versionCode)
  val parkingRepository = ParkingRepositoryFactory.create(applicationContext, versionCode)
  // This account repository goes to the presenter only; the helpers that need one get their own
  // through separate createRepository calls.
  val accountRepository = createRepository(applicationContext, versionCode)
  val paymentAccountRepository =
    createPaymentAccountRepository(applicationContext, versionCode)
  val vehicleRepository = repo.vehicle.createRepository(applicationContext, versionCode)
  val analyticsTracker = StorageFactory.create(applicationContext)
  // createClock is called once, and the clock goes only to the presenter.
  val clock = createClock()

  // Wraps the caller's NotificationScheduler; the long-term factory builds the same use case with
  // the same arguments.
  val scheduleNotificationsUseCase = createScheduleUseCase(
    applicationContext,
    notificationScheduler,
    versionCode,
  )
  // The helper built from parkingZoneUseCaseScreen reaches the presenter as probableCostUseCase;
  // the local names and the constructor parameter names differ, so match them through the
  // constructor call at the end of this function, not by wording.
  val parkingZoneUseCase = createParkingZoneUseCase(
    applicationContext = applicationContext,
    callbacks = parkingZoneUseCaseScreen,
    parkingZone = parkingZone,
    feeZone = feeZone,
    currencyFormatter = currencyFormatter,
    versionCode = versionCode,
  )
  // locationUseCaseScreen drives the onboarding-slide helper, which the presenter receives as
  // onboardingSlideUseCase.
  val locationUseCase = createLocationUseCase(
    applicationContext = applicationContext,
    view = locationUseCaseScreen,
    versionCode = versionCode,
  )
  // permissionUseCaseScreen and the caller's permissionChecker feed the stop-parking-assistance
  // indicator helper, received as stopParkingAssistanceIndicatorUseCase.
  val permissionUseCase = createPermissionUseCase(
    applicationContext = applicationContext,
    view = permissionUseCaseScreen,
    permissionChecker = permissionChecker,
    versionCode = versionCode,
  )
  // The price helper, received as evChargingButtonUseCase, is the only helper here built without
  // the context; its account repository comes from another createRepository call instead of the
  // accountRepository made above.
  val priceUseCase = createPriceUseCase(
    view = priceUseCaseScreen,
    parkingZone = parkingZone,
    accountRepository = createRepository(applicationContext, versionCode),
    currencyFormatter = currencyFormatter,
  )
  // The direct-payment selector and the feedback presenter below are built with the same arguments
  // in the long-term factory.
  val directPaymentUseCase = createDirectPaymentSelector(
    applicationContext = applicationContext,
    view = directPaymentUseCaseScreen,
    broadcastService = broadcastService,
    versionCode = versionCode,
  )
  // ticketActionView is handed to the presenter as ticketReservationUseCase.
  val ticketActionView = createFeedbackPresenter(
    applicationContext = applicationContext,
    view = ticketReservationUseCaseScreen,
    hapticFeedbackGenerator = hapticFeedbackGenerator,
    versionCode = versionCode,
  )

  // Arguments are named, so their order here does not matter; settings come from
  // createSettingsStore under the name parkingPreferences, while relativeDateTimeFormatter is the
  // caller's ParkingPreferences object passed through unchanged.
  return ParkingZoneDetailsShortTermPresenter(
    view = view,
    coroutineDispatcher = Dispatchers.Default,
    parkingZone = parkingZone,
    feeZone = feeZone,
    cyraToRepository = shortTermRepository,
    zoneRepository = parkingRepository,
    accountRepository = accountRepository,
    paymentAccountRepository = paymentAccountRepository,
    vehicleRepository = vehicleRepository,
    timeFormatter = timeFormatter,
    relativeDateTimeFormatter = relativeDateTimeFormatter,
    parkingPreferences = createSettingsStore(applicationContext),
    clock = clock,
    scheduleNotificationsUseCase = scheduleNotificationsUseCase,
    hapticFeedbackGenerator = hapticFeedbackGenerator,
    analyticsTracker = analyticsTracker,
    probableCostUseCase = parkingZoneUseCase,
    onboardingSlideUseCase = locationUseCase,
    stopParkingAssistanceIndicatorUseCase = permissionUseCase,
    evChargingButtonUseCase = priceUseCase,
    directPaymentUseCase = directPaymentUseCase,
    ticketReservationUseCase = ticketActionView,
  )
}

/**
 * Builds the long-term details presenter; unlike the short-term factory it takes only the
 * direct-payment and reservation helper screens, and no time formatter, permission checker or
 * location pieces.
 */
fun createParkingZoneDetailsLongTermPresenter(
  applicationContext: Context,
  view: ParkingZoneDetailsLongTermView?,
  directPaymentUseCaseScreen: DirectPaymentCardView,
  ticketReservationUseCaseScreen: ParkingScreen,
  parkingZone: ParkingZone,
  feeZone: FeeZone?,
  currencyFormatter: CurrencyFormatter,
  notificationScheduler: NotificationScheduler,
  broadcastService: EventListener,
  hapticFeedbackGenerator: Callback,
  versionCode: String,
): ParkingZoneDetailsLongTermPresenter {
  val accountRepository = createRepository(applicationContext, versionCode)
  val paymentAccountRepository =
    createPaymentAccountRepository(applicationContext, versionCode)
  val parkingRepository = ParkingRepositoryFactory.create(applicationContext, versionCode)
  // The long-term ticket repository comes from SylaTroActionsFactory and is passed as
  // sylaTroRepository.
  val longTermRepository =
    SylaTroActionsFactory.create(applicationContext, versionCode)
  val vehicleRepository = repo.vehicle.createRepository(applicationContext, versionCode)
  val scheduleNotificationsUseCase = createScheduleUseCase(
    applicationContext,
    notificationScheduler,
    versionCode,
  )
  val directPaymentUseCase = createDirectPaymentSelector(
    applicationContext = applicationContext,
    view = directPaymentUseCaseScreen,
    broadcastService = broadcastService,
    versionCode = versionCode,
  )
  val ticketActionView = createFeedbackPresenter(
    applicationContext = applicationContext,
    view = ticketReservationUseCaseScreen,
    hapticFeedbackGenerator = hapticFeedbackGenerator,
    versionCode = versionCode,
  )
  // locale is read with Locale.getDefault at the moment this runs, so the presenter gets the
  // default in effect then.
  return ParkingZoneDetailsLongTermPresenter(
    view = view,
    coroutineDispatcher = Dispatchers.Default,
    parkingZone = parkingZone,
    feeZone = feeZone,
    accountRepository = accountRepository,
    paymentAccountRepository = paymentAccountRepository,
    zoneRepository = parkingRepository,
    sylaTroRepository = longTermRepository,
    vehicleRepository = vehicleRepository,
    currencyFormatter = currencyFormatter,
    parkingPreferences = createSettingsStore(applicationContext),
    locale = Locale.getDefault(),
    scheduleNotificationsUseCase = scheduleNotificationsUseCase,
    currentCountryConfiguration = createCountryConfigurationProvider(applicationContext),
    hapticFeedbackGenerator = hapticFeedbackGenerator,
    analyticsTracker = StorageFactory.create(applicationContext),
    directPaymentUseCase = directPaymentUseCase,
    ticketReservationUseCase = ticketActionView
  )
}

/**
 * Builds the probable-cost use case for short-term parking; callbacks may be null and the possibly
 * null feeZone becomes selectedZone. It makes its own account and short-term repositories and
 * country configuration provider, separate from those the presenter receives.
 */
private fun createParkingZoneUseCase(
  applicationContext: Context,
  callbacks: StopParkingAssistanceIndicatorCallbacks?,
  parkingZone: ParkingZone,
  feeZone: FeeZone?,
  currencyFormatter: CurrencyFormatter,
  versionCode: String,
): ProbableCostPresenter {
  val accountRepository = createRepository(applicationContext, versionCode)
  val shortTermRepository =
    cyrato.ParkingRepositoryFactory.create(applicationContext, versionCode)
  val countryConfigurationProvider = createCountryConfigurationProvider(applicationContext)
  return ShortTermProbableCostUseCase(
    presenter = callbacks,
    coroutineDispatcher = Dispatchers.Default,
    parkingZone = parkingZone,
    selectedZone = feeZone,
    accountRepository = accountRepository,
    cyraToRepository = shortTermRepository,
    currentCountryConfiguration = countryConfigurationProvider,
    currencyFormatter = currencyFormatter
  )
}

/**
 * Builds the onboarding-slide helper from a zone repository, a favorite repository and the app
 * state store; it is the only helper built in this file that gets a favorite repository.
 */
private fun createLocationUseCase(
  applicationContext: Context,
  view: OnboardingFinishView?,
  versionCode: String,
): OnboardingBaseView {
  val parkingRepository = ParkingRepositoryFactory.create(applicationContext, versionCode)
  val favoriteRepository =
    createFavoriteRepository(applicationContext, versionCode)
  return ParkingZoneDetailsShortTermOnboardingSlideUseCase(
    view = view,
    coroutineDispatcher = Dispatchers.Default,
    zoneRepository = parkingRepository,
    favoriteRepository = favoriteRepository,
    appPreferences = createAppStateStore(applicationContext)
  )
}

/**
 * Builds the EV-charging helper; it takes no context, so its account repository must be supplied
 * by the caller.
 */
private fun createPriceUseCase(
  view: EvChargingZoneListView?,
  parkingZone: ParkingZone,
  accountRepository: AccountRepository,
  currencyFormatter: CurrencyFormatter,
): EvChargingZoneSelectionView {
  return ParkingZoneDetailsShortTermEvChargingUseCase(
    view = view,
    coroutineDispatcher = Dispatchers.Default,
    parkingZone = parkingZone,
    accountRepository = accountRepository,
    currencyFormatter = currencyFormatter,
  )
}

/**
 * Builds the stop-parking-assistance indicator helper with its own account repository, the Plus
 * and permission-info stores, the caller's permissionChecker and an analytics tracker.
 */
private fun createPermissionUseCase(
  applicationContext: Context,
  view: StopParkingAssistanceView?,
  permissionChecker: PermissionChecker,
  versionCode: String,
): ActivityTransitionView {
  val accountRepository = createRepository(applicationContext, versionCode)
  return ParkingZoneDetailsShortTermStopParkingAssistanceIndicatorUseCase(
    view = view,
    coroutineDispatcher = Dispatchers.Default,
    accountRepository = accountRepository,
    plusPreferences = createPlusPreferences(applicationContext),
    permissionPreferences = createPermissionInfoStore(applicationContext),
    permissionChecker = permissionChecker,
    analyticsTracker = StorageFactory.create(applicationContext)
  )
}

/**
 * Both sub-header texts are passed whatever isShortTerm is, feeZone and costInformation may each
 * be null, and the server configuration from createServerConfig is passed as urlRepository.
 */
fun createFeeInfoPresenter(
  applicationContext: Context,
  view: FeeInfoView?,
  feeZone: FeeZone?,
  costInformation: CostInformation?,
  isShortTerm: Boolean,
  hideFees: Boolean,
  costSubHeaderShortTermText: String,
  costSubHeaderLongTermText: String,
  currencyFormatter: CurrencyFormatter,
  versionCode: String,
): FeeInfoPresenter {
  return FeeInfoPresenter(
    view = view,
    coroutineDispatcher = Dispatchers.Default,
    feeZone = feeZone,
    costInformation = costInformation,
    isShortTerm = isShortTerm,
    hideFees = hideFees,
    costSubHeaderShortTermText = costSubHeaderShortTermText,
    costSubHeaderLongTermText = costSubHeaderLongTermText,
    accountRepository = createRepository(applicationContext, versionCode),
    urlRepository = createServerConfig(applicationContext),
    currencyFormatter = currencyFormatter,
    analyticsTracker = StorageFactory.create(applicationContext)
  )
}

/**
 * Unlike the other public factories in this file, its view parameter is not nullable.
 */
fun createSearchForPlacesPresenter(
  applicationContext: Context,
  screen: SearchForPlacesView,
  versionCode: String,
): SearchForPlacesPresenter {
  return SearchForPlacesPresenter(
    view = screen,
    coroutineDispatcher = Dispatchers.Default,
    zoneRepository = ParkingRepositoryFactory.create(applicationContext, versionCode),
    favoriteRepository = createFavoriteRepository(
      applicationContext,
      versionCode
    ),
    analyticsTracker = StorageFactory.create(applicationContext)
  )
}
