package discount.model

import app.user.ApprovedDiscountId
import app.user.ApprovedDiscountIdSerializer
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
data class ApprovedDiscount(
    val approvedDiscountId: ApprovedDiscountId,
    val message: String?
) {
    companion object {
        fun serializer(): KSerializer<ApprovedDiscount> {
            return Serializer
        }
    }
    /**
     * Mirrors the plugin-generated serializer; the serial name is fixed text, so it stays the same
     * if the class moves.
     */
    @OptIn(InternalSerializationApi::class)
    object Serializer : GeneratedSerializer<ApprovedDiscount> {
        override val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor("se.drareto.client.android.domain.discount.ApprovedDiscount", this, 2).apply {
                // Indices 0 and 1 must match deserialize, serialize and childSerializers; false
                // makes the key required even though message is nullable.
                addElement("approvedDiscountId", false)
                addElement("message", false)
            }

        override fun deserialize(decoder: Decoder): ApprovedDiscount {
            val desc = descriptor
            val c = decoder.beginStructure(desc)
            var apiId: ApprovedDiscountId? = null
            var all: String? = null
            var seen = 0
            // A sequential decoder supplies every element in order, so both bits are set at once.
            if (c.decodeSequentially()) {
                apiId = c.decodeSerializableElement(desc, 0, ApprovedDiscountIdSerializer, null)
                all = c.decodeNullableSerializableElement(desc, 1, String.serializer(), null)
                seen = 3
            } else {
                var continuate = true
                while (continuate) {
                    when (val index = c.decodeElementIndex(desc)) {
                        CompositeDecoder.DECODE_DONE -> continuate = false
                        0 -> {
                            // The earlier value is passed in case the key appears twice.
                            apiId = c.decodeSerializableElement(desc, 0, ApprovedDiscountIdSerializer, apiId)
                            seen = seen or 1
                        }
                        1 -> {
                            all = c.decodeNullableSerializableElement(desc, 1, String.serializer(), all)
                            seen = seen or 2
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            c.endStructure(desc)
            // Both fields are required
            if (3 != (seen and 3)) {
                // For example, seen = 1 means message was absent and is reported as missing.
                throwMissingFieldException(seen, 3, desc)
            }
            // Reached only with bit 0 set, so apiId was assigned.
            return ApprovedDiscount(apiId!!, all)
        }

        override fun serialize(encoder: Encoder, value: ApprovedDiscount) {
            val desc = descriptor
            val output = encoder.beginStructure(desc)
            output.encodeSerializableElement(desc, 0,
                ApprovedDiscountIdSerializer,
                value.approvedDiscountId
            )
            output.encodeNullableSerializableElement(desc, 1, String.serializer(), value.message)
            output.endStructure(desc)
        }

        override fun childSerializers(): Array<KSerializer<*>> {
            // Order must follow the element indices.
            return arrayOf(
                ApprovedDiscountIdSerializer,
                String.serializer().nullable
            )
        }
    }
}
