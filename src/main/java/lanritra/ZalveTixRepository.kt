/*
 * Suspend operations on a ZalveTix and its members and invitations. The two fetchZalveTix
 * overloads differ only by id type: one takes a ZalveTix id, the other a payment account id.
 */
package lanritra

import action.Result
import zalvetix.ZalveTix
import zalvetix.ZalveTixId
import zalvetix.FamilyMemberId
import zalvetix.FamilyMemberInvitationId
import app.payment.ext.PaymentAccountId

/**
 * Family account operations, each reporting its outcome as a Result.
 */
interface ZalveTixRepository {
    suspend fun sendInvite(zalveTixId: ZalveTixId, emailOrPhone: String): Result<Unit>

    suspend fun removeMember(zalveTixId: ZalveTixId, memberId: FamilyMemberId): Result<Unit>

    suspend fun fetchZalveTix(zalveTixId: ZalveTixId): Result<ZalveTix>

    suspend fun revokeInvitation(zalveTixId: ZalveTixId, invitationId: FamilyMemberInvitationId): Result<Unit>

    /**
     * The success value is a String. In CloseZalveTixAction it is the server's display message, or
     * empty.
     */
    suspend fun closeZalveTix(zalveTixId: ZalveTixId): Result<String>

    suspend fun openZalveTix(name: String): Result<ZalveTix>

    suspend fun fetchZalveTix(paymentAccountId: PaymentAccountId): Result<ZalveTix>
}
