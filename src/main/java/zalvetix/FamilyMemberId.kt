package zalvetix

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName keeps the stored type name stable.
 */
@JvmInline
@Serializable
@SerialName("se.drareto.client.android.domain.zalvetix.FamilyMemberId")
public value class FamilyMemberId(
    public val id: String,
)
