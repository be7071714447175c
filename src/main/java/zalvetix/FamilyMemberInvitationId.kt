/*
 * This is a serializable inline wrapper for an invitation id, and its toString returns the bare id
 * string.
 */
package zalvetix

import kotlinx.serialization.Serializable
import kotlin.jvm.JvmInline

@Serializable
@JvmInline
value class FamilyMemberInvitationId(val id: String) {
    override fun toString(): String = id
}
