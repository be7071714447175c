/*
 * Wraps a phone number string unchanged; its format is neither checked nor normalized.
 */
package app.register

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.jvm.JvmInline

@Serializable
@SerialName("se.drareto.client.android.domain.register.PhoneNumber")
@JvmInline
value class PhoneNumber(val value:String)
