package discount.model

import app.user.AvailableDiscountId
import app.user.AvailableDiscountIdSerializer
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
data class AvailableDiscount(
    val availableDiscountId: AvailableDiscountId,
    val header: String?,
    val description: String?,
    val codeInputFieldLabel: String?,
    val codeInputFieldExample: String?
) {
    companion object {
        fun serializer(): KSerializer<AvailableDiscount> {
            return Serializer
        }
    }
    /**
     * Bit n of seen records element n; five elements give 0x1f = 31.
     */
    @OptIn(InternalSerializationApi::class)
    object Serializer : GeneratedSerializer<AvailableDiscount> {
        override val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor("se.drareto.client.android.domain.discount.AvailableDiscount", this, 5).apply {
                // All five keys are required; the four nullable strings still need the key
                // present, with null allowed as the value.
                addElement("availableDiscountId", false)
                addElement("header", false)
                addElement("description", false)
                addElement("codeInputFieldLabel", false)
                addElement("codeInputFieldExample", false)
            }

        override fun deserialize(decoder: Decoder): AvailableDiscount {
            val desc = descriptor
            val c = decoder.beginStructure(desc)
            // The locals are positional: tag holds header, name holds description, address holds
            // codeInputFieldLabel and postalCode holds codeInputFieldExample.
            var apiId: AvailableDiscountId? = null
            var tag: String? = null
            var name: String? = null
            var address: String? = null
            var postalCode: String? = null
            var seen = 0
            if (c.decodeSequentially()) {
                apiId = c.decodeSerializableElement(desc, 0, AvailableDiscountIdSerializer, null)
                tag = c.decodeNullableSerializableElement(desc, 1, String.serializer(), null)
                name = c.decodeNullableSerializableElement(desc, 2, String.serializer(), null)
                address = c.decodeNullableSerializableElement(desc, 3, String.serializer(), null)
                postalCode = c.decodeNullableSerializableElement(desc, 4, String.serializer(), null)
                // 31 = 1+2+4+8+16, meaning every element was decoded in order.
                seen = 31
            } else {
                var continuate = true
                while (continuate) {
                    when (val index = c.decodeElementIndex(desc)) {
                        CompositeDecoder.DECODE_DONE -> continuate = false
                        0 -> {
                            apiId = c.decodeSerializableElement(desc, 0, AvailableDiscountIdSerializer, apiId)
                            seen = seen or 1
                        }
                        1 -> {
                            tag = c.decodeNullableSerializableElement(desc, 1, String.serializer(), tag)
                            seen = seen or 2
                        }
                        2 -> {
                            name = c.decodeNullableSerializableElement(desc, 2, String.serializer(), name)
                            seen = seen or 4
                        }
                        3 -> {
                            address = c.decodeNullableSerializableElement(desc, 3, String.serializer(), address)
                            seen = seen or 8
                        }
                        4 -> {
                            postalCode = c.decodeNullableSerializableElement(desc, 4, String.serializer(), postalCode)
                            // 0x10 is bit 4, for element 4.
                            seen = seen or 0x10
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            c.endStructure(desc)
            // All five fields are required
            if (31 != (seen and 0x1f)) {
                // Example: input without description leaves seen = 27 (31 minus 4), so description
                // is reported missing.
                throwMissingFieldException(seen, 31, desc)
            }
            // Arguments are positional and must stay in constructor order; apiId is set because
            // bit 0 passed the check.
            return AvailableDiscount(
                apiId!!, tag, name, address, postalCode)
        }

        override fun serialize(encoder: Encoder, value: AvailableDiscount) {
            val desc = descriptor
            val output = encoder.beginStructure(desc)
            // Encoding order matches the element indices, so a sequential decoder reads the same
            // layout.
            output.encodeSerializableElement(desc, 0,
                AvailableDiscountIdSerializer,
                value.availableDiscountId
            )
            output.encodeNullableSerializableElement(desc, 1, String.serializer(), value.header)
            output.encodeNullableSerializableElement(desc, 2, String.serializer(), value.description)
            output.encodeNullableSerializableElement(desc, 3, String.serializer(), value.codeInputFieldLabel)
            output.encodeNullableSerializableElement(desc, 4, String.serializer(), value.codeInputFieldExample)
            output.endStructure(desc)
        }

        override fun childSerializers(): Array<KSerializer<*>> {
            val t = String.serializer()
            // One String serializer is shared; each nullable entry lines up with indices 1 to 4.
            return arrayOf(AvailableDiscountIdSerializer, t.nullable, t.nullable, t.nullable, t.nullable)
        }
    }
}
