package zalvetix

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The private constructor blocks direct construction from outside; the SerialName keeps the stored
 * type name stable.
 */
@JvmInline
@Serializable
@SerialName("se.drareto.client.android.domain.zalvetix.FamilyMemberId")
public value class FamilyMemberId private constructor(
    public val id: String,
)
