package zoneselection.view

import errors.BaseScreen

/**
 * Screen for the common details of a parking zone.
 */
interface ParkingZoneDetailsView : BaseScreen {
  fun showDetailsPanel()

  fun hideDetailsPanel()

  /**
   * Shows the long-term tab beside the short-term one, or only the short-term page.
   */
  fun setLongTermAllowed(show: Boolean)

  fun openMapsUrl(url: String)
}
