/*
 * Deletes every short-term parking whose finished flag is false.
 */
package cyrato

import shortterm.CyraTo

class DeleteUnfinishedParkingsAction internal constructor(private val getShortTermParkingsAction: GetShortTermParkingsAction, private val deleteCyraToAction: DeleteCyraToAction) {
    public suspend fun deleteUnfinishedShortTermParkings() {
        for (next: CyraTo in getShortTermParkingsAction.getShortTermParkings()) {
            // Each unfinished parking is passed by id to DeleteCyraToAction, which also removes
            // its fees and charge sessions.
            if (!next.finished) {
                deleteCyraToAction.deleteCyraTo(next.id)
            }
        }
    }
}
