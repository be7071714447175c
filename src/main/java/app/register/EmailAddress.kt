/*
 * Wraps an email address string in its own type; no format check is done here.
 */
package app.register

import kotlinx.serialization.Serializable
import kotlin.jvm.JvmInline

@Serializable
@JvmInline
value class EmailAddress(val value: String)
