package anpr

import errors.BaseScreen
import shortterm.CyraTo

/**
 * Screen contract for the emergency stop view; the presenter supplies the parking and its start
 * and extension state.
 */
interface AutomaticNumberPlateRecognitionEmergencyStopScreen : BaseScreen {
    fun showParkingState(parking: CyraTo, isStarted: Boolean, isExtended: Boolean, extendTime: String)
    fun dismiss()
    fun showError()
}
