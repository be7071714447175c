/*
 * Shows one parking zone's details on a view that may be null. It decides whether long-term
 * parking can be offered, how many term options to list and which term goes at each position, and
 * it opens map directions. The term methods all read the zone's active flag and the fee zone's
 * eligibility. After onDestroy clears the view, view calls do nothing.
 */
package se.drareto.client.android.presenter.zoneselection

import app.events2.AnalyticsTracker
import app.events2.ShowDirectionsToZone
import errors.BasePresenter
import parkingzone.FeeZone
import parkingzone.allowsLongTerm
import parkingzone.allowsShortTerm
import parkingzone.ParkingZone
import zoneselection.view.ParkingZoneDetailsView
import zoneselection.view.TermType

/**
 * Presenter for displaying details about a specific [ParkingZone].
 * It gives access to Long term parking, directions and details.
 *
 */
class ParkingZoneDetailsPresenter(
    private var view: ParkingZoneDetailsView?,
    private val parkingZone: ParkingZone,
    private val termEligibility: FeeZone?,
    private val analyticsTracker: AnalyticsTracker
) : BasePresenter(view) {

    /**
     * A null directionTo gives false, and so does any coordinate that is exactly 0.0.
     */
    fun hasLocation(): Boolean = parkingZone.directionTo
        ?.run { lat != 0.0 && lng != 0.0 }
        ?: false

    /**
     * Both terms must be allowed, so a zone that allows only long term returns false here.
     */
    fun isLongTermAllowed(): Boolean =
        parkingZone.active
                && !parkingZone.isSylaTroProhibited
                && termEligibility?.allowsLongTerm() == true
                && termEligibility?.allowsShortTerm() == true

    override fun onDestroy() {
        super.onDestroy()
        // Cleared after the base teardown so no later call reaches a destroyed view.
        view = null
    }

    fun refresh() {
        view?.setLongTermAllowed(isLongTermAllowed())
    }

    /**
     * For example, with both terms allowed the count is 2; otherwise it is 1.
     */
    fun getTermCount(): Int = if (isLongTermAllowed()) 2 else 1

    fun getTermTypeAt(index: Int): TermType {
        if (parkingZone.active) {
            termEligibility?.let { zone ->
                return when {
                    // When both terms are allowed, index 0 is ShortTerm and any other index is
                    // LongTerm.
                    zone.allowsLongTerm() && zone.allowsShortTerm() -> {
                        if (index == 0) {
                            TermType.ShortTerm
                        } else {
                            TermType.LongTerm
                        }
                    }
                    zone.allowsLongTerm() -> TermType.LongTerm
                    else -> TermType.ShortTerm
                }
            }
        }
        // Reached for an inactive zone or when termEligibility is null.
        return TermType.ShortTerm
    }

    fun openDirections() {
        // The event is tracked even when no map is opened.
        analyticsTracker.trackEvent(ShowDirectionsToZone)
        val direction = parkingZone.directionTo
        if (direction != null && hasLocation()) {
            view?.openMapsUrl(
                "http://maps.google.com/maps?daddr=${direction.lat},${direction.lng}"
            )
        }
    }

    fun showDetails() {
        view?.showDetailsPanel()
    }

    fun hideDetails() {
        view?.hideDetailsPanel()
    }
}
