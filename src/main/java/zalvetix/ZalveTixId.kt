/*
 * Serializable inline string id for a ZalveTix, with a fixed serial name.
 */
package zalvetix

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@JvmInline
@Serializable
@SerialName("se.drareto.client.android.domain.zalvetix.ZalveTixId")
public value class ZalveTixId(
    public val id: String,
)
