/*
 * Screen contract the start presenter drives through loading, error, start, reservation and ticket
 * states.
 */
package androidauto.start

import errors.BaseScreen
import shortterm.CyraTo

interface AndroidAutoStartView : BaseScreen {

  fun showLoading()

  fun showError()

  fun showStartScreen()

  fun showReservation(parking: CyraTo)

  fun showTickets()
}
