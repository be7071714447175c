/*
 * Deletes each short-term parking whose timeout has run out, based on the minutes elapsed since
 * its start.
 */
package cyrato

import time.ElapsedMinutes

internal class DeleteObsoleteShortTermParkingsAction(
    private val timeCalculator: ElapsedMinutes,
    private val getShortTermParkingsAction: GetShortTermParkingsAction,
    private val deleteCyraToAction: DeleteCyraToAction
) {

    suspend fun deleteObsoleteShortTermParkings() {
        val shortTermParkings = getShortTermParkingsAction.getShortTermParkings()

        for (cyraTo in shortTermParkings) {
            val elapsedTime = timeCalculator.minutesSince(cyraTo.duration.start)
            val remainingTime = cyraTo.duration.timeoutInMinutes - elapsedTime

            // Zero counts as expired: a timeout of 60 with 60 minutes elapsed leaves 0, so that
            // parking is deleted.
            if (remainingTime <= 0) {
                deleteCyraToAction.deleteCyraTo(cyraTo.id)
            }
        }
    }
}
