package discount.model

import currency.Currency
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable
data class DiscountApplication(
    val status: String?,
    val message: String?,
    val discountedAmount: Double?,
    val currency: Currency?
) {
    companion object {
        fun serializer(): KSerializer<DiscountApplication> {
            return Serializer
        }
    }
    /**
     * Every property is nullable but none has a default, so each key must appear in the input.
     */
    @OptIn(InternalSerializationApi::class)
    object Serializer : GeneratedSerializer<DiscountApplication> {
        override val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor("se.drareto.client.android.domain.discount.DiscountApplication", this, 4).apply {
                // Element indices 0 to 3 give mask bits 1, 2, 4 and 8; all four together make 15.
                addElement("status", false)
                addElement("message", false)
                addElement("discountedAmount", false)
                addElement("currency", false)
            }

        override fun deserialize(decoder: Decoder): DiscountApplication {
            val desc = descriptor
            val c = decoder.beginStructure(desc)
            var status: String? = null
            var message: String? = null
            var discountedAmount: Double? = null
            // Holds the decoded currency, element 3.
            var name: Currency? = null
            var seen = 0
            // Sequential decoding yields all four elements, so the full mask is set directly.
            if (c.decodeSequentially()) {
                status = c.decodeNullableSerializableElement(desc, 0, String.serializer(), null)
                message = c.decodeNullableSerializableElement(desc, 1, String.serializer(), null)
                discountedAmount = c.decodeNullableSerializableElement(desc, 2, Double.serializer(), null)
                name = c.decodeNullableSerializableElement(desc, 3,
                    Currency.serializer(), null)
                seen = 15
            } else {
                var continuate = true
                while (continuate) {
                    when (val index = c.decodeElementIndex(desc)) {
                        CompositeDecoder.DECODE_DONE -> continuate = false
                        0 -> {
                            status = c.decodeNullableSerializableElement(desc, 0, String.serializer(), status)
                            seen = seen or 1
                        }
                        1 -> {
                            message = c.decodeNullableSerializableElement(desc, 1, String.serializer(), message)
                            seen = seen or 2
                        }
                        2 -> {
                            // A key with an explicit null still sets its bit; only an absent key
                            // leaves it clear.
                            discountedAmount = c.decodeNullableSerializableElement(desc, 2, Double.serializer(), discountedAmount)
                            seen = seen or 4
                        }
                        3 -> {
                            name = c.decodeNullableSerializableElement(desc, 3,
                                Currency.serializer(), name)
                            seen = seen or 8
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            c.endStructure(desc)
            // All four fields are required, even though each may be null
            if (15 != (seen and 0xf)) {
                // Example: a missing currency key leaves seen = 7, which throws, while currency:
                // null gives 15 and a null currency.
                throwMissingFieldException(seen, 15, desc)
            }
            // Any of these may be null; nothing is checked beyond presence.
            return DiscountApplication(
                status, message, discountedAmount, name
            )
        }

        override fun serialize(encoder: Encoder, value: DiscountApplication) {
            val desc = descriptor
            val output = encoder.beginStructure(desc)
            output.encodeNullableSerializableElement(desc, 0, String.serializer(), value.status)
            output.encodeNullableSerializableElement(desc, 1, String.serializer(), value.message)
            output.encodeNullableSerializableElement(desc, 2, Double.serializer(), value.discountedAmount)
            output.encodeNullableSerializableElement(desc, 3, Currency.serializer(),
                value.currency
            )
            output.endStructure(desc)
        }

        /**
         * Each entry is nullable to match the nullable elements, in index order.
         */
        override fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf(
                String.serializer().nullable,
                String.serializer().nullable,
                Double.serializer().nullable,
                Currency.serializer().nullable
            )
        }
    }
}
