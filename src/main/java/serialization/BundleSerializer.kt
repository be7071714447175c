/*
 * Wraps a value as one JSON string under a fixed key in a new Bundle and reads it back. decode
 * needs a serializer compatible with the one used to encode.
 */
package serialization

import android.os.Bundle
import androidx.core.os.bundleOf
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json

/**
 * Stores a kotlinx-serializable value in a Bundle as JSON, for saved state and fragment arguments.
 */
object BundleSerializer {
    private const val KEY_JSON = "json"

    fun <T> encode(value: T, serializer: SerializationStrategy<T>): Bundle =
        bundleOf(KEY_JSON to Json.encodeToString(serializer, value))

    /**
     * A bundle without that string key throws on the !!.
     */
    fun <T> decode(bundle: Bundle, serializer: DeserializationStrategy<T>): T =
        Json.decodeFromString(serializer, bundle.getString(KEY_JSON)!!)
}
