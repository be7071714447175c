/*
 * Creates a new Json on every call that skips unknown keys, leaves null properties out when
 * encoding and reads absent nullable fields as null.
 */
package app.network.api

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json

internal object JsonProvider {

    @OptIn(ExperimentalSerializationApi::class)
    fun createJson(): Json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
    }
}
