/*
 * Drives the stop-parking assistance indicator on the zone details screen. It decides whether the
 * indicator should show from the fee zone, the zone's timeout rule, Plus access and the stored
 * Plus preference, and it takes the user through the activity recognition permission. Work that
 * reads the account runs on coroutineDispatcher, and the results are applied to the view on the
 * main dispatcher. showParkingInfo stores the zone and fee zone that showPermissionDialog and
 * refresh reuse. After detachView, every view call does nothing because view is null.
 */
package app.parking.onboarding

import capabilities.Feature
import account.AccountRepository
import app.events2.ActivityRecogGrantedAttribute
import app.events2.ActivityRecogNotGrantedAttribute
import app.events2.AnalyticsTracker
import app.events2.StopParkingPermissionGranted
import app.events2.StopParkingPermissionNotGranted
import app.parking.assistance.ActivityTransitionView
import app.parking.assistance.StopParkingAssistanceView
import app.permissioninfo.PermissionInfoStore
import app.plus.settings.PlusPreferences
import app.user.User
import errors.PermissionChecker
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import parkingzone.FeeZone
import parkingzone.ParkingZone
import parkingzone.isFeeZoneAvailable
import parkingzone.isStopAssistanceEnabled

class ParkingZoneDetailsShortTermStopParkingAssistanceIndicatorUseCase(private var view: StopParkingAssistanceView?,
                                     private val coroutineDispatcher: CoroutineDispatcher,
                                     private val accountRepository: AccountRepository,
                                     private val plusPreferences: PlusPreferences,
                                     private val permissionPreferences: PermissionInfoStore,
                                     private val permissionChecker: PermissionChecker,
                                     private val analyticsTracker: AnalyticsTracker) : ActivityTransitionView {

  /**
   * Kept so showPermissionDialog can restore the checkbox when no account is loaded, and refresh
   * can run the setup again; null until showParkingInfo runs.
   */
  private var parkingZone: ParkingZone? = null
  /**
   * Stored together with parkingZone but may stay null after showParkingInfo; refresh passes it on
   * unchanged.
   */
  private var feeZone: FeeZone? = null

  private fun handleAccountUpdate(account: User) {
    // An account without the StopParkingAssistance capability gets showError; a capable account
    // goes on to the Plus check.
    if (account.capabilities.hasCapability(Feature.StopParkingAssistance)) {
      handleActivatedAccount(account)
    } else {
      view?.showError()
    }
  }

  private fun handleActivatedAccount(account: User) {
    if (account.hasAccessToPlus) {
      requestLocationPermissionAccess()
    } else {
      view?.showNoParking()
    }
  }

  /**
   * Returns true only for a Plus customer who also holds activity recognition permission; having
   * no current user counts as not Plus.
   */
  private suspend fun isStopParkingAssistanceFeatureActivated():Boolean {
    return if (isUserPlusCustomer()) {
      permissionChecker.hasActivityRecognitionPermission()
    } else {
      false
    }
  }

  private suspend fun isUserPlusCustomer():Boolean {
    val account = accountRepository.getCurrentUser()
    return account?.hasAccessToPlus ?: false
  }

  /**
   * Needs an available fee zone and a zone that allows a user-set timeout. A Plus customer then
   * follows isStopParkingEnabled, while anyone else always sees it: a fee zone available, timeout
   * allowed and a non-Plus user give true.
   */
  private suspend fun shouldStopParkingAssistanceFeatureBeVisible(parkingZone: ParkingZone, feeZone: FeeZone?):Boolean {
    val isFeeZoneActive = isFeeZoneAvailable(parkingZone, feeZone)
    val isSetTimeoutAvailable = !parkingZone.prohibitUserSetTimeout
    return if (isFeeZoneActive && isSetTimeoutAvailable) {
      if (isUserPlusCustomer()) {
        plusPreferences.isStopParkingEnabled
      } else {
        true
      }
    } else {
      false
    }
  }

  /**
   * The first time without permission, this marks the info as shown and asks for the permission.
   * Later times show the rationale instead, so a dismissed request is not repeated.
   */
  private fun requestLocationPermissionAccess() {
    if (permissionChecker.hasActivityRecognitionPermission()) {
      view?.showLoading()
    } else {
      if (permissionPreferences.isAssistanceInfoShown()) {
        view?.showMessage(permissionChecker.getPermissionRationale())
      } else {
        permissionPreferences.setAssistanceInfoShown(true)
        view?.showPermissionRequest()
      }
    }
  }

  // region ActivityTransitionView implementation
  override fun showPermissionDialog() {
    // Each call launches in a fresh scope; if the view has been detached by the time the result
    // arrives, the view calls do nothing.
    CoroutineScope(coroutineDispatcher).launch {
      val account = accountRepository.getCurrentUser()
      withContext(Dispatchers.Main) {
        if (account != null) {
          handleAccountUpdate(account)
        } else {
          // With no loaded account, the indicator falls back to the zone's own stop-assistance
          // flag, or to unchecked when no zone has been stored.
          view?.setIndicatorChecked(parkingZone?.isStopAssistanceEnabled() ?: false)
        }
      }
    }
  }

  override fun hideDialog() {
    // Closing the dialog is tracked the same way as a denied permission.
    analyticsTracker.trackEvent(StopParkingPermissionNotGranted)
    analyticsTracker.trackAttribute(ActivityRecogNotGrantedAttribute)
    view?.setIndicatorChecked(false)
  }

  override fun detachView() {
    view = null
  }

  override fun onPermissionResult(grantResults: IntArray) {
    // A grant hides loading; a denial unchecks the indicator.
    if (permissionChecker.isGranted(grantResults)) {
      analyticsTracker.trackEvent(StopParkingPermissionGranted)
      analyticsTracker.trackAttribute(ActivityRecogGrantedAttribute)
      view?.hideLoading()
    } else {
      analyticsTracker.trackEvent(StopParkingPermissionNotGranted)
      analyticsTracker.trackAttribute(ActivityRecogNotGrantedAttribute)
      view?.setIndicatorChecked(false)
    }
  }

  override fun onPermissionDenied() {
    view?.showMessage(permissionChecker.getPermissionRationale())
  }

  override fun onActivityUpdateFailed() {
    CoroutineScope(coroutineDispatcher).launch {
      // After a failed update, assistance that is still active only hides loading; otherwise the
      // permission flow runs again on main.
      val isAssistanceActive = isStopParkingAssistanceFeatureActivated()
      withContext(Dispatchers.Main) {
        if (isAssistanceActive) {
          view?.hideLoading()
        } else {
          requestLocationPermissionAccess()
        }
      }
    }
  }

  override fun showParkingInfo(parkingZone: ParkingZone, feeZone: FeeZone?) {
    this.parkingZone = parkingZone
    this.feeZone = feeZone
    // parkingZone is stored before launching so showPermissionDialog sees it even if this work is still
    // running.
    CoroutineScope(coroutineDispatcher).launch {
      val shouldAssistanceBeVisible = shouldStopParkingAssistanceFeatureBeVisible(parkingZone, feeZone)
      val isAssistanceActive = isStopParkingAssistanceFeatureActivated()
      withContext(Dispatchers.Main) {
        // Loading is hidden both when the indicator is hidden and when assistance is active; only
        // visible but inactive leaves the indicator unchecked.
        if (shouldAssistanceBeVisible) {
          if (isAssistanceActive) {
            view?.hideLoading()
          } else {
            view?.setIndicatorChecked(false)
          }
        } else {
          view?.hideLoading()
        }
      }
    }
  }

  override fun onRegistrationSucceeded() {
    view?.showMessage(permissionChecker.getPermissionRationale())
  }

  override fun refresh() {
    // Does nothing until showParkingInfo has stored a zone.
    parkingZone?.let { showParkingInfo(it, feeZone) }
  }
  // endregion
}
