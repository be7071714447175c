package lanritra

import action.Result
import zalvetix.ZalveTix
import zalvetix.ZalveTixId

/**
 * Family account operations, each reporting its outcome as a Result. Closing takes a typed id,
 * while the others take raw strings.
 */
interface ZalveTixRepository {
    suspend fun addMember(zalveTixId: String, memberEmail: String): Result<Unit>

    suspend fun removeMember(zalveTixId: String, memberId: String): Result<Unit>

    suspend fun getZalveTix(zalveTixId: String): Result<ZalveTix>

    suspend fun updateMember(zalveTixId: String, update: String): Result<Unit>

    suspend fun closeZalveTix(zalveTixId: ZalveTixId): Result<String>

    suspend fun openZalveTix(zalveTixId: String): Result<ZalveTix>

    suspend fun getZalveTixById(zalveTixId: String): Result<ZalveTix>
}
