/*
 * Keeps the map's charger filter in sync between a filter screen and stored map settings. When the
 * view attaches, the stored filter decides whether layers or the cluster is shown. setFilter turns
 * a list index into a ChargerType, logs an analytics event, saves the choice, then asks the view
 * to show loading and the filter list.
 */
package se.drareto.client.android.presenter.map

import app.events2.AnalyticsTracker
import app.events2.FilterAllZones
import app.events2.FilterEvChargingZones
import app.filter.ChargerType
import app.map.filter.MapFilterScreen
import app.map.settings.MapSettings
import errors.BasePresenter

class MapFilterPresenter(
    view: MapFilterScreen?,
    private val mapPreferences: MapSettings,
    private val analyticsTracker: AnalyticsTracker
) : BasePresenter(view, analyticsTracker) {

    /**
     * This is a nullable var so onDetach can drop the screen, after which every view?. call does
     * nothing.
     */
    private var view: MapFilterScreen? = view

    override fun onDetach() {
        super.onDetach()
        view = null
    }

    override fun onAttach() {
        super.onAttach()
        val filter = mapPreferences.mapFilter
        // The two handled values each show exactly one of layers or cluster, and any other
        // ChargerType hides both.
        view?.setLayersVisible(filter == ChargerType.All)
        view?.setClusterVisible(filter == ChargerType.EvCharging)
    }

    fun setFilter(index: Int) {
        // Index 0 selects All and 1 selects EvCharging; any other index saves and tracks nothing,
        // but the view still shows loading and the list.
        when (index) {
            0 -> {
                analyticsTracker.trackEvent(FilterAllZones)
                mapPreferences.mapFilter = ChargerType.All
            }

            1 -> {
                analyticsTracker.trackEvent(FilterEvChargingZones)
                mapPreferences.mapFilter = ChargerType.EvCharging
            }
        }
        view?.showLoading()
        view?.showFilterList()
    }
}
