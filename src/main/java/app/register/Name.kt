/*
 * Pairs a first and last name into one serializable value; both are required.
 */
package app.register

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("se.drareto.client.android.domain.register.Name")
data class Name(val firstName:FirstName,val lastName:LastName)
