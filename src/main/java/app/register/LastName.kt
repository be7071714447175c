/*
 * Wraps a last-name string in a serializable inline value type without validation.
 */
package app.register

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.jvm.JvmInline

@Serializable
@SerialName("se.drareto.client.android.domain.register.LastName")
@JvmInline
value class LastName(val value:String)
