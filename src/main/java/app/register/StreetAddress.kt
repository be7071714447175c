/*
 * Wraps a street address string and can build one from street and number, skipping a duplicated
 * trailing number.
 */
package app.register

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.jvm.JvmInline

@Serializable
@SerialName("se.drareto.client.android.domain.register.StreetAddress")
@JvmInline
value class StreetAddress(val value:String){
    public companion object{
        // Appends the street number unless the address already ends with it
        public fun mergeStreetNumber(streetAddress:String, streetNumber:String):StreetAddress=
            run {
                val parts = streetAddress.split(" ")
                // A single-token address never counts as ending with the number, so "Main 5" with
                // "5" stays, but "5" with "5" becomes "5 5".
                if(parts.size > 1 && parts[parts.size-1]==streetNumber)
                    StreetAddress(streetAddress)
                else
                    StreetAddress("$streetAddress $streetNumber".trim())
            }
    }
}
