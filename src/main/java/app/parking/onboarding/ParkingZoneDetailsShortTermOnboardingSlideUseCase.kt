/*
 * Decides on the injected dispatcher whether the short-term parking onboarding slide is due, then
 * calls onFinished on the view from the main dispatcher. Detach clears the view so a late result
 * is dropped.
 */
package app.parking.onboarding

import app.favorite.FavoriteRepository
import app.parkingzone2.ParkingZoneRepository
import app.state.AppStateStore
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import onboarding.register.OnboardingBaseView
import onboarding.register.OnboardingFinishView

class ParkingZoneDetailsShortTermOnboardingSlideUseCase(
    private var view: OnboardingFinishView?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val zoneRepository: ParkingZoneRepository,
    private val favoriteRepository: FavoriteRepository,
    private val appPreferences: AppStateStore
) : OnboardingBaseView {

    override fun showOnboardingSlideIfNeeded() {
        // Each call launches in a new scope that detach does not cancel, so the null-safe view
        // call is what discards results arriving after detach.
        CoroutineScope(coroutineDispatcher).launch {
            val shouldShowOnboardingSlide = shouldShowOnboardingSlide()
            withContext(Dispatchers.Main) {
                if (shouldShowOnboardingSlide){
                    view?.onFinished()
                }
            }
        }
    }

    override fun detach() {
        view = null
    }

    private suspend fun hasAnyFavorites(): Boolean = favoriteRepository.getFavorites().isNotEmpty()

    private suspend fun hasAnyStoredZones(): Boolean = zoneRepository.getActiveParkings().isNotEmpty()

    private fun isOnboardingSlideFlagSet(): Boolean =
        appPreferences.isSlideShown("short_term_parking_onboarding_slide")

    /**
     * Checks run in order and stop at the first true one, so repositories are queried only when
     * the flag is unset. For example, flag unset, no favorites and one active parking gives false.
     */
    private suspend fun shouldShowOnboardingSlide(): Boolean = when {
        isOnboardingSlideFlagSet() -> false
        hasAnyFavorites() -> false
        hasAnyStoredZones() -> false
        else -> true
    }
}
