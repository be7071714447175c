/*
 * Contract a view implements so its presenter can show a parking's state, dismiss, or report
 * errors.
 */
package anpr

import errors.BaseScreen
import shortterm.CyraTo

interface AutomaticNumberPlateRecognitionEmergencyStopScreen : BaseScreen {
    fun showParkingState(cyraTo: CyraTo, canceled: Boolean, showPlusPurchase: Boolean, plusMessage: String?)
    fun dismiss()
    fun showError()
}
