package zoneselection.view

import errors.BaseScreen
import parkingzone.SearchItem

/**
 * Screen for searching places and favorites.
 */
interface SearchForPlacesView : BaseScreen {
  /**
   * The hint is shown with the results it produced.
   */
  fun showResults(searchHint: String, results: List<SearchItem>)

  fun showNoResults()

  fun showLocation(latitude: Double, longitude: Double)

  /**
   * Opens the zone picked from the results.
   */
  fun showZone(zoneId: Long)

  fun clearResults()
}
