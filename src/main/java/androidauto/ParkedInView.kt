/*
 * Screen contract for showing one parking and closing itself.
 */
package androidauto

import errors.BaseScreen
import shortterm.CyraTo

interface ParkedInView : BaseScreen {
    fun showParking(parking: CyraTo)

    fun close()
}
