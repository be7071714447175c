package zalvetix

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The private constructor blocks direct construction from outside, leaving serialization as a way
 * to obtain an instance.
 */
@JvmInline
@Serializable
@SerialName("se.drareto.client.android.domain.zalvetix.ZalveTixId")
public value class ZalveTixId private constructor(
    public val id: String,
)
