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

  fun showError()

  fun showLocation(latitude: Double, longitude: Double)

  /**
   * Removes a favorite by place id from the shown list.
   */
  fun removeFavorite(placeId: Long)
}
