/*
 * Wraps a password string as a serializable inline type; no checks are applied.
 */
package app.register

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.jvm.JvmInline

@Serializable
@SerialName("se.drareto.client.android.domain.register.Password")
@JvmInline
value class Password(val value:String)
