/*
 * Wraps a first name string in its own type, serialized as the plain string.
 */
package app.register

import kotlinx.serialization.Serializable
import kotlin.jvm.JvmInline

@Serializable
@JvmInline
value class FirstName(val value: String)
