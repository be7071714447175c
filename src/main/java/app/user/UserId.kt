/*
 * Wraps a numeric account id so the type system keeps it apart from other Long values.
 */
package app.user

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("se.drareto.client.android.domain.UserId")
@JvmInline
value class UserId(val id: Long)
