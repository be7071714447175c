/*
 * A serial format that turns a value into a String with a given serializer and decodes it back
 * with a deserializer.
 */
package app.schema

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerialFormat
import kotlinx.serialization.SerializationStrategy

interface FieldCodec : SerialFormat {

  fun <T> encodeValue(setup: SerializationStrategy<in T>, value: T): String

  fun <T> decodeValue(repository: DeserializationStrategy<out T>, value: String): T
}
