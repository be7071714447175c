/*
 * Decides what a favorite indicator shows for one zone and what a tap on it does. Each public call
 * launches a coroutine on the injected dispatcher, reads the stored favorites and, if a number is
 * given, its SylaTro record, then switches to the main dispatcher to update the screen. A zone
 * found among the favorites always shows its indication. Otherwise, subscription status and zone
 * activity choose between the other two screen states.
 */
package se.drareto.client.android.presenter.favorite

import errors.BasePresenter
import favorite.FavoriteIndicationScreen
import app.favorite.FavoriteRepository
import favorites.Favorite
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.longterm.model.SylaTroId
import app.sylatro.SylaTroRepository
import zone.Zone

class FavoriteIndicationPresenter(
    screen: FavoriteIndicationScreen?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val zone: Zone,
    private val longTermNumber: SylaTroId?,
    private val favoriteRepository: FavoriteRepository,
    private val sylaTroRepository: SylaTroRepository,
) : BasePresenter(screen) {

    /**
     * A mutable copy of the screen that onDestroy can set to null. Every screen call uses ?., so
     * results that arrive after destroy are dropped.
     */
    private var screen: FavoriteIndicationScreen? = screen

    /**
     * Returns the first favorite whose parking zone id equals this zone's id. Returns null when
     * the list is empty or nothing matches.
     */
    private suspend fun favoriteForZone(zone: Zone): Favorite? {
        val favorites: List<Favorite> = favoriteRepository.getFavorites()
        for (favorite in favorites) {
            val favoriteZoneId = favorite.parkingZone.id
            val zoneId = zone.id
            if (favoriteZoneId == zoneId) {
                return favorite
            }
        }
        return null
    }

    private suspend fun isSubscription(longTermNumber: SylaTroId?): Boolean {
        if (longTermNumber == null) return false
        val sylaTro = sylaTroRepository.loadSylaTro(longTermNumber.id)
        // A missing record counts as no subscription.
        return sylaTro != null && sylaTro.subscription
    }

    private suspend fun shouldFavoriteBeEnabledForZone(
        zone: Zone,
        longTermNumber: SylaTroId?,
        forceEnabled: Boolean
    ): Boolean {
        // Example: forceEnabled true, an inactive zone and no subscription give true. Any
        // subscription gives false.
        val isZoneActive = forceEnabled || zone.isActive
        val isSubscription = isSubscription(longTermNumber)
        return isZoneActive && !isSubscription
    }

    fun onFavoriteIndicatorClick() {
        CoroutineScope(coroutineDispatcher).launch {
            val isSubscription = isSubscription(longTermNumber = longTermNumber)
            val favorite = favoriteForZone(zone = zone)
            withContext(Dispatchers.Main) {
                // Subscribers get no response. Others see the favorite's duration or, with no
                // favorite, the zone id.
                if (!isSubscription) {
                    favorite?.let { screen?.showDuration(it.id.id) } ?: run {
                        screen?.showZoneId(zone.id.value)
                    }
                }
            }
        }
    }

    fun refreshFavoriteIndication(forceEnabled: Boolean, useHighlightEffect: Boolean) {
        CoroutineScope(coroutineDispatcher).launch {
            val shouldBeEnabled = shouldFavoriteBeEnabledForZone(zone, longTermNumber, forceEnabled)
            val favorite = favoriteForZone(zone)
            withContext(Dispatchers.Main) {
                // The second argument is true unless the favorite is discontinued.
                favorite?.let { screen?.showIndication(it.name, !it.discontinued) } ?: run {
                    if (shouldBeEnabled) {
                        screen?.showConfirmation2()
                    } else {
                        screen?.showProgress2()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        screen = null
    }

}
