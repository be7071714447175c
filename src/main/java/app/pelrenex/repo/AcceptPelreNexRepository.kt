/*
 * Suspending contract for accepting a PelreNex by boundary id, giving back a Unit result.
 */
package app.pelrenex.repo

interface AcceptPelreNexRepository {
    suspend fun acceptPelreNex(boundaryId: Long): action.Result<Unit>
}
