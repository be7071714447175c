package zoneselection.view

import errors.BaseScreen

/**
 * Screen for the common details of a parking zone.
 */
interface ParkingZoneDetailsView : BaseScreen {
  fun showDetails()

  fun hideDetails()

  /**
   * Reflects the favorite state given, without saving it.
   */
  fun setFavoriteState(isFavorite: Boolean)

  fun showTitle(text: String)
}
