/*
 * Picks which screen an Android activity shows from three ids, and keeps the parking badge,
 * unread-message prompt, network banner and analytics attributes up to date. Each lookup is
 * launched in a coroutine on the injected dispatcher, reads the repositories, then switches to
 * Dispatchers.Main to call the nullable view. refreshDataFromLogin logs in and hands off to
 * onDataRefreshed, which refreshes the badge, notifies listeners and calls navigateToNextScreen.
 * After onDestroy clears the view, late results reach no view because every view call uses a safe
 * call.
 */
package se.drareto.client.android.presenter

import app.events.EventListener
import app.events.ParkingDidChangeEvent
import app.events2.ActivityRecogGrantedAttribute
import app.events2.ActivityRecogNotGrantedAttribute
import app.events2.AnalyticsTracker
import app.events2.DisabledLocationAttribute
import app.events2.FollowSystem
import app.events2.Light
import app.events2.LocationEnabled
import app.events2.LocationPermissionGranted
import app.events2.LocationPermissionNotGranted
import app.events2.NetworkDownEvent
import app.events2.ThemeDark
import app.login.factory.LoginRepository
import app.sylatro.SylaTroRepository
import app.notification.schedule.NotificationScheduler
import app.plus.model.PlusStatus
import app.state.AppStateStore
import app.theme.ThemeRepository
import app.theme2.ThemeMode
import account.AccountRepository
import errors.BaseActivityView
import errors.BasePresenter
import errors.PermissionChecker
import evcharging2.PriraVanDataSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import messages.data.MessageRepository
import app.message.ui.MessageFragment
import messages.Message
import action.Result
import shortterm.CyraTo
import cyrato.CyraToRepository

/**
 * plusTrialCheckEnabled and trialCutoff are used only by the Plus trial prompt check, and
 * trialCutoff is also what gets stored as the latest app version.
 */
class BaseActivityPresenter(
    view: BaseActivityView?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val loginUseCase: LoginRepository,
    private val accountRepository: AccountRepository,
    private val cyraToRepository: CyraToRepository,
    private val sylaTroRepository: SylaTroRepository,
    private val evChargingRepository: PriraVanDataSource,
    private val messageRepository: MessageRepository,
    private val broadcastService: EventListener,
    private val notificationScheduler: NotificationScheduler,
    private val appPreferences: AppStateStore,
    private val themePreferences: ThemeRepository,
    private val permissionChecker: PermissionChecker,
    private val plusTrialCheckEnabled: Boolean,
    private val trialCutoff: Long,
    private val analyticsTracker: AnalyticsTracker,
) : BasePresenter(view) {

    /**
     * This is kept apart from the base class's view so onDestroy can null it; every use is a safe
     * call, so calls after destroy do nothing.
     */
    private var activityView: BaseActivityView? = view
    /**
     * Only the login refresh job is tracked; the other coroutines launched here are not kept, and
     * cancelRefresh cannot stop them.
     */
    private var activeRefreshJob: Job? = null

    /**
     * The charging id is matched against three sources, and the first match wins: short-term
     * parking, then long-term parking, then charging session. For example, if both a short-term
     * parking and a session match id 7, showCyraTo is called.
     */
    private fun checkPriraVanAndNavigateToNextScreen(priraVanId: Long) {
        CoroutineScope(coroutineDispatcher).launch {
            val activeCyraTo =
                cyraToRepository.getActiveShortTermParkings().find {
                    it.priraVan != null &&
                            it.priraVan.id.id == priraVanId
                }
            val activeSylaTro =
                sylaTroRepository.getLongTermParkings().find {
                    it.priraVan != null &&
                            it.priraVan!!.id.id == priraVanId
                }
            // The session is fetched even when a parking already matched, because all three
            // lookups finish before the branch on Main.
            val activeSession =
                evChargingRepository.getSession(priraVanId)
            withContext(Dispatchers.Main) {
                when {
                    activeCyraTo != null ->
                        activityView?.showCyraTo(activeCyraTo)

                    activeSylaTro != null ->
                        activityView?.showSylaTro(
                            activeSylaTro.id.id,
                            activeSylaTro.parkingZone,
                        )

                    activeSession != null ->
                        activityView?.showPriraVan(
                            activeSession,
                        )

                    else -> activityView?.showMainScreen()
                }
            }
        }
    }

    /**
     * Used when no id is positive; it shows the first finished short-term parking if one exists,
     * otherwise the main screen.
     */
    private fun checkFinishedParkingAndNavigateToNextScreen() {
        CoroutineScope(coroutineDispatcher).launch {
            val finishedParking = findFinishedParking()
            val plusTrialEnded = isPlusTrialEnded()
            withContext(Dispatchers.Main) {
                if (finishedParking != null)
                    activityView?.showFinishedParking(
                        finishedParking,
                        plusTrialEnded,
                    )
                else
                    activityView?.showMainScreen()
            }
        }
    }

    /**
     * A null result from loadSylaTro falls back to the main screen.
     */
    private fun checkSylaTroAndNavigateToNextScreen(longTermNumber: Long) {
        CoroutineScope(coroutineDispatcher).launch {
            val sylaTro = sylaTroRepository.loadSylaTro(longTermNumber)
            if (sylaTro != null) {
                withContext(Dispatchers.Main) { activityView?.showSylaTro(sylaTro.id.id, sylaTro.parkingZone) }
            } else {
                withContext(Dispatchers.Main) { activityView?.showMainScreen() }
            }
        }
    }

    /**
     * The Plus trial status is read even when the parking is not finished, since both reads happen
     * before the branch.
     */
    private fun checkParkingAndNavigateToNextScreen(cyraToId: Long) {
        CoroutineScope(coroutineDispatcher).launch {
            val result = cyraToRepository.getCyraTo(cyraToId)
            val plusTrialEnded = isPlusTrialEnded()
            withContext(Dispatchers.Main) {
                if (result == null) {
                    // A parking that cannot be found also has its scheduled session notification
                    // cancelled under the same id before falling back to the main screen.
                    notificationScheduler.cancelScheduledSessionNotification(cyraToId)
                    activityView?.showMainScreen()
                } else if (result.finished) {
                    activityView?.showFinishedParking(
                        result,
                        plusTrialEnded,
                    )
                } else {
                    activityView?.showCyraTo(result)
                }
            }
        }
    }

    /**
     * Counts every session that getSessions returns, with no further filtering.
     */
    private suspend fun priraVanWithoutParkingCount(): Int {
        return evChargingRepository.getSessions().size
    }

    private suspend fun findFinishedParking(): CyraTo? {
        // Returns the first finished entry in the order the repository gives, or null.
        return cyraToRepository.getActiveShortTermParkings().find { it.finished }
    }

    private suspend fun isPlusTrialEnded(): Boolean {
        // A missing current user counts as not ended.
        return accountRepository.getCurrentUser()?.plusStatus == PlusStatus.PlusTrialEnded
    }

    private suspend fun sylaTroCount(): Int {
        return sylaTroRepository.getLongTermParkings().size
    }

    /**
     * Only the first unread message is considered; if it is already shown, later unread messages
     * are not shown on this pass.
     */
    private fun showFirstUnreadMessage(messages: List<Message>) {
        val unreadMessages = messages.filterNot(Message::read)
        val firstMessage = unreadMessages.firstOrNull()
        // This skips a message whose dialog is already up, so it is not shown twice.
        if (firstMessage != null && !MessageFragment.isShown(firstMessage)) {
            activityView?.showMessage(firstMessage)
        }
    }

    /**
     * The badge refresh and navigation are launched asynchronously, while the view callback and
     * the ParkingDidChangeEvent broadcast run immediately on the calling thread.
     */
    private fun onDataRefreshed(
        cyraToId: Long,
        longTermNumber: Long,
        priraVanId: Long,
    ) {
        refreshParkingBadge()
        activityView?.onParkingChanged()
        broadcastService.onEvent(ParkingDidChangeEvent)
        navigateToNextScreen(
            cyraToId,
            longTermNumber,
            priraVanId,
        )
    }

    private suspend fun cyraToCount(): Int {
        // Finished parkings are excluded here, unlike in findFinishedParking, so the badge counts
        // only ongoing short-term parkings.
        return cyraToRepository.getActiveShortTermParkings().filterNot { it.finished }.size
    }

    /**
     * All three conditions must hold; a version that was never stored (null) means no prompt. For
     * example, a stored 40 with cutoff 42 gives true, but after updateLatestAppVersion stores 42
     * the next check gives false.
     */
    private fun isPlusTrialPromptDue(): Boolean {
        val recentVersion = appPreferences.getLatestAppVersion()
        return recentVersion != null &&
                recentVersion < trialCutoff &&
                plusTrialCheckEnabled
    }

    /**
     * Messages are only fetched when isLoggedIn() is true. A failed result shows nothing.
     */
    private fun showMessageToBeShown() {
        CoroutineScope(coroutineDispatcher).launch {
            if (accountRepository.isLoggedIn()) {
                val messages = messageRepository.getMessages()
                withContext(Dispatchers.Main) {
                    if (messages is Result.Success) {
                        showFirstUnreadMessage(messages.data)
                    }
                }
            }
        }
    }

    private fun updateLatestAppVersion() {
        // Storing the cutoff itself makes isPlusTrialPromptDue false on later calls while the
        // cutoff stays the same.
        appPreferences.setLatestAppVersion(trialCutoff)
    }

    /**
     * Reports whichever attribute matches the current permission state; every one of these checks
     * runs on each onResume.
     */
    private fun trackActivityRecognition() {
        if (permissionChecker.hasActivityRecognitionPermission()) {
            analyticsTracker.trackAttribute(ActivityRecogGrantedAttribute)
        } else {
            analyticsTracker.trackAttribute(ActivityRecogNotGrantedAttribute)
        }
    }

    private fun trackLocationEnabled() {
        if (permissionChecker.isLocationEnabled()) {
            analyticsTracker.trackAttribute(LocationEnabled)
        } else {
            analyticsTracker.trackAttribute(DisabledLocationAttribute)
        }
    }

    private fun trackLocationPermission() {
        if (permissionChecker.hasLocationPermission()) {
            analyticsTracker.trackAttribute(LocationPermissionGranted)
        } else {
            analyticsTracker.trackAttribute(LocationPermissionNotGranted)
        }
    }

    private fun trackTheme() {
        // Each theme mode maps to exactly one tracked attribute.
        when (themePreferences.getTheme()) {
            ThemeMode.Light ->
                analyticsTracker.trackAttribute(Light)

            ThemeMode.Dark ->
                analyticsTracker.trackAttribute(ThemeDark)

            ThemeMode.FollowSystem ->
                analyticsTracker.trackAttribute(FollowSystem)
        }
    }

    /**
     * Runs from onResume, so the attributes are reported again on every resume, not once per
     * launch.
     */
    private fun trackAttributes() {
        trackTheme()
        trackLocationEnabled()
        trackLocationPermission()
        trackActivityRecognition()
    }

    /**
     * If cancelled before login finishes, onDataRefreshed never runs, so the badge, event and
     * navigation are all skipped.
     */
    fun cancelRefresh() {
        if (activeRefreshJob?.isActive == true) {
            activeRefreshJob?.cancel()
        }
    }

    /**
     * The prompt and the message check exclude each other, and the version is updated in both
     * branches after the decision, not before.
     */
    fun checkPlusTrialAndMessages() {
        // Plus view is shown, otherwise check if message should be shown
        if (isPlusTrialPromptDue()) {
            activityView?.showPlusTrialPrompt()
        } else {
            showMessageToBeShown()
        }
        updateLatestAppVersion()
    }

    /**
     * Ids that are zero or negative are ignored, and the first positive one, in this order,
     * chooses the check. For example, (0, 15, 3) loads long-term parking 15 and ignores charging
     * id 3.
     */
    fun navigateToNextScreen(
        cyraToId: Long,
        longTermNumber: Long,
        priraVanId: Long,
    ) {
        if (cyraToId > 0L) {
            checkParkingAndNavigateToNextScreen(cyraToId)
        } else if (longTermNumber > 0L) {
            checkSylaTroAndNavigateToNextScreen(longTermNumber)
        } else if (priraVanId > 0L) {
            checkPriraVanAndNavigateToNextScreen(priraVanId)
        } else {
            checkFinishedParkingAndNavigateToNextScreen()
        }
    }

    fun onNetworkConnectionChanged(isOnline: Boolean) {
        if (isOnline) {
            activityView?.showOnline()
        } else {
            // A network-down event is tracked on every offline notification, with no
            // de-duplication.
            analyticsTracker.trackEvent(NetworkDownEvent)
            activityView?.showOffline()
        }
    }

    /**
     * The login result is not inspected, so onDataRefreshed runs once login returns. The job field
     * is overwritten without cancelling an earlier job.
     */
    fun refreshDataFromLogin(
        cyraToId: Long,
        longTermNumber: Long,
        priraVanId: Long,
    ) {
        activeRefreshJob = CoroutineScope(coroutineDispatcher).launch {
            loginUseCase.login()
            withContext(Dispatchers.Main) {
                onDataRefreshed(
                    cyraToId,
                    longTermNumber,
                    priraVanId,
                )
            }
        }
    }

    /**
     * The badge number adds the three counts. For example, 2 ongoing short-term, 1 long-term and 3
     * sessions give 6, while active charging is passed as a separate flag.
     */
    fun refreshParkingBadge() {
        CoroutineScope(coroutineDispatcher).launch {
            // Get number of ongoing short term parkings
            val numShortTermParkings = cyraToCount()
            // Get number of long term parkings
            val numLongTermParkings = sylaTroCount()
            val priraVanWithoutParkingCount = priraVanWithoutParkingCount()
            val hasActivePriraVan =
                evChargingRepository.getActiveSessions().isNotEmpty()
            withContext(Dispatchers.Main) {
                activityView?.updateParkingBadge(
                    numShortTermParkings +
                            numLongTermParkings +
                            priraVanWithoutParkingCount,
                    hasActivePriraVan,
                )
            }
        }
    }

    override fun onDestroy() {
        // The base cleanup runs first; the view is then cleared so pending coroutines find no
        // view.
        super.onDestroy()
        activityView = null
    }

    override fun onResume() {
        super.onResume()
        trackAttributes()
    }
}
