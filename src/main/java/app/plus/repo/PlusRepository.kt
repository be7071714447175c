/*
 * Suspending Plus operations, each returning an action Result that carries either a String or
 * Unit.
 */
package app.plus.repo

import action.Result
import receipt.ReceiptId
import shortterm.CyraToId

interface PlusRepository {
    suspend fun switchPlan(planType: ReceiptId): Result<String>
    suspend fun setPlanType(planType: String): Result<String>
    suspend fun getPlusCharge(parkingId: CyraToId): Result<String>
    suspend fun fetchPlusStatus(): Result<Unit>
}
