/*
 * Finds one long-term parking by id by loading the full joined list and taking the first match.
 */
package app.sylatro

import app.longterm.model.SylaTroId
import app.longterm.model.SylaTro

class GetSylaTroWithServerIdAction(private val getLongTermParkingsAction: GetLongTermParkingsAction) {
    suspend fun getSylaTro(longTermNumber: SylaTroId): SylaTro? =
        getLongTermParkingsAction.getLongTermParkings().firstOrNull {
            it.id == longTermNumber
        }
}
