package app.plus.repo

import action.Result

/**
 * All calls suspend and return an app.action.Result instead of throwing.
 */
interface PlusRepository {
    suspend fun switchPlan(planType: String): Result<String>
    suspend fun setPlanType(planType: String): Result<String>
    suspend fun getPlusCharge(userId: Long): Result<String>
    suspend fun fetchPlusStatus(): Result<Unit>
}
