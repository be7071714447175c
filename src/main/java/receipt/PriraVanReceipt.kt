/*
 * Declares an immutable receipt record of twelve fields and a hand-written kotlinx.serialization
 * serializer for it. The serializer's descriptor fixes the element order. The serialize,
 * deserialize and childSerializers methods all address the fields by those same indices 0 to 11,
 * so all four must be kept in step. Encoding writes every field in index order. Decoding accepts
 * either sequential or indexed input, records which indices arrived in a bit mask, and builds the
 * receipt only when all twelve are present.
 */
package receipt

import zalvetix.FamilyMember
import app.payment.ext.PaymentAccount
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.builtins.nullable

/**
 * The annotation points serializer lookup for this class, including its use as a property of other
 * serializable classes, at the Serializer object below.
 */
@kotlinx.serialization.Serializable(with = PriraVanReceipt.Serializer::class)
data class PriraVanReceipt(
    val id: ReceiptId,
    val duration: ReceiptDuration,
    val zone: ReceiptZone,
    val cost: ReceiptCost,
    val kWh: Double,
    val costPerKwh: Double?,
    val paymentAccount: PaymentAccount,
    val parkingInterface: String,
    val driver: FamilyMember?,
    val canceled: Boolean,
    val companyAddress: String,
    val companyVatInfo: String
) {
    /**
     * The object holds no state of its own; the opt-in is needed because GeneratedSerializer and
     * throwMissingFieldException are internal serialization API.
     */
    @OptIn(InternalSerializationApi::class)
    object Serializer : GeneratedSerializer<PriraVanReceipt> {
        /**
         * Each element call appends one element, so the declaration order here defines the index
         * that every encode and decode call below uses. The nullable type arguments give indices 5
         * and 8 nullable descriptors.
         */
        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("se.drareto.client.android.domain.receipt.PriraVanReceipt") {
                element<ReceiptId>("id")
                element<ReceiptDuration>("duration")
                element<ReceiptZone>("zone")
                element<ReceiptCost>("cost")
                element<Double>("kWh")
                element<Double?>("costPerKwh")
                element<PaymentAccount>("paymentAccount")
                element<String>("parkingInterface")
                element<FamilyMember?>("driver")
                element<Boolean>("canceled")
                element<String>("companyAddress")
                element<String>("companyVatInfo")
            }

        /**
         * Decodes each element into a local variable and marks its index in seen. It then ends the
         * structure, checks the mask and only then calls the constructor.
         */
        override fun deserialize(decoder: Decoder): PriraVanReceipt {
            val descriptor = descriptor
            val composite = decoder.beginStructure(descriptor)
            // Bit i is set once element i has been decoded, running from 1 for id up to 0x800 for
            // companyVatInfo.
            var seen = 0
            var id: ReceiptId? = null
            var duration: ReceiptDuration? = null
            var zone: ReceiptZone? = null
            var cost: ReceiptCost? = null
            // The primitive fields kwh and canceled start with placeholder values; the seen mask,
            // not these defaults, decides whether they were actually supplied.
            var kwh = 0.0
            var costPerKwh: Double? = null
            var paymentAccount: PaymentAccount? = null
            var parkingInterface: String? = null
            var driver: FamilyMember? = null
            var canceled = false
            var companyAddress: String? = null
            var companyVatInfo: String? = null
            // In sequential mode the decoder supplies every element in index order, so all twelve
            // are read directly with no previous value to merge.
            if (composite.decodeSequentially()) {
                id = composite.decodeSerializableElement(descriptor, 0, ReceiptId.serializer(), null)
                duration = composite.decodeSerializableElement(descriptor, 1, ReceiptDuration.serializer(), null)
                zone = composite.decodeSerializableElement(descriptor, 2, ReceiptZone.serializer(), null)
                cost = composite.decodeSerializableElement(descriptor, 3, ReceiptCost.serializer(), null)
                kwh = composite.decodeDoubleElement(descriptor, 4)
                costPerKwh = composite.decodeNullableSerializableElement(descriptor, 5, Double.serializer(), null)
                paymentAccount = composite.decodeSerializableElement(descriptor, 6, PaymentAccount.serializer(), null)
                parkingInterface = composite.decodeStringElement(descriptor, 7)
                driver = composite.decodeNullableSerializableElement(descriptor, 8, FamilyMember.serializer(), null)
                canceled = composite.decodeBooleanElement(descriptor, 9)
                companyAddress = composite.decodeStringElement(descriptor, 10)
                companyVatInfo = composite.decodeStringElement(descriptor, 11)
                // All twelve elements were read above, so every bit of the mask is set at once.
                seen = 4095
            } else {
                // In indexed mode elements may arrive in any order and any subset. The loop ends
                // only when the decoder returns DECODE_DONE.
                loop@ while (true) {
                    when (val index = composite.decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@loop
                        0 -> {
                            // Passing the current value as previousValue hands any earlier value
                            // back to the element serializer when the same element appears twice.
                            // For primitive elements such as kwh, the later value simply
                            // overwrites the earlier one.
                            id = composite.decodeSerializableElement(descriptor, 0, ReceiptId.serializer(), id)
                            seen = seen or 1
                        }
                        1 -> {
                            duration = composite.decodeSerializableElement(descriptor, 1, ReceiptDuration.serializer(), duration)
                            seen = seen or 2
                        }
                        2 -> {
                            zone = composite.decodeSerializableElement(descriptor, 2, ReceiptZone.serializer(), zone)
                            seen = seen or 4
                        }
                        3 -> {
                            cost = composite.decodeSerializableElement(descriptor, 3, ReceiptCost.serializer(), cost)
                            seen = seen or 8
                        }
                        4 -> {
                            kwh = composite.decodeDoubleElement(descriptor, 4)
                            seen = seen or 0x10
                        }
                        5 -> {
                            // costPerKwh is nullable but still required. An explicit null sets bit
                            // 0x20, while an absent element leaves the bit clear and fails the
                            // check below; driver at index 8 behaves the same way.
                            costPerKwh = composite.decodeNullableSerializableElement(descriptor, 5, Double.serializer(), costPerKwh)
                            seen = seen or 0x20
                        }
                        6 -> {
                            paymentAccount = composite.decodeSerializableElement(descriptor, 6, PaymentAccount.serializer(), paymentAccount)
                            seen = seen or 0x40
                        }
                        7 -> {
                            parkingInterface = composite.decodeStringElement(descriptor, 7)
                            seen = seen or 0x80
                        }
                        8 -> {
                            driver = composite.decodeNullableSerializableElement(descriptor, 8, FamilyMember.serializer(), driver)
                            seen = seen or 0x100
                        }
                        9 -> {
                            canceled = composite.decodeBooleanElement(descriptor, 9)
                            seen = seen or 0x200
                        }
                        10 -> {
                            companyAddress = composite.decodeStringElement(descriptor, 10)
                            seen = seen or 0x400
                        }
                        11 -> {
                            companyVatInfo = composite.decodeStringElement(descriptor, 11)
                            seen = seen or 0x800
                        }
                        else -> throw SerializationException("An unknown field for index $index")
                    }
                }
            }
            // endStructure runs before the missing-field check, so the decoder finishes the
            // structure even when the result is then rejected.
            composite.endStructure(descriptor)
            // All twelve elements are required; 4095 has one bit set per element
            if ((seen and 0xfff) != 4095) {
                // For example, input that lacks id and duration leaves seen at 4095 minus 3, which
                // is 4092. The exception is given that mask, the full mask and the descriptor,
                // from which the names of the absent elements can be read.
                throwMissingFieldException(seen, 4095, descriptor)
            }
            // The non-null assertions cannot fail here. Every non-null field's bit was checked
            // above, and each bit is set only right after its element has been assigned.
            return PriraVanReceipt(
                id!!,
                duration!!,
                zone!!,
                cost!!,
                kwh,
                costPerKwh,
                paymentAccount!!,
                parkingInterface!!,
                driver,
                canceled,
                companyAddress!!,
                companyVatInfo!!
            )
        }

        override fun serialize(encoder: Encoder, value: PriraVanReceipt) {
            val descriptor = descriptor
            val composite = encoder.beginStructure(descriptor)
            // All element writes happen in the helper, between the beginStructure and endStructure
            // calls.
            writeSelf(value, composite, descriptor)
            composite.endStructure(descriptor)
        }

        /**
         * Writes every element unconditionally in index order, including costPerKwh and driver
         * when they are null, so each of the twelve elements is passed to the encoder.
         */
        private fun writeSelf(self: PriraVanReceipt, composite: CompositeEncoder, descriptor: SerialDescriptor) {
            composite.encodeSerializableElement(descriptor, 0, ReceiptId.serializer(), self.id)
            composite.encodeSerializableElement(descriptor, 1, ReceiptDuration.serializer(), self.duration)
            composite.encodeSerializableElement(descriptor, 2, ReceiptZone.serializer(), self.zone)
            composite.encodeSerializableElement(descriptor, 3, ReceiptCost.serializer(), self.cost)
            composite.encodeDoubleElement(descriptor, 4, self.kWh)
            // Nullable values go through encodeNullableSerializableElement, which accepts a null
            // and passes it to the encoder as a null element.
            composite.encodeNullableSerializableElement(descriptor, 5, Double.serializer(), self.costPerKwh)
            composite.encodeSerializableElement(descriptor, 6, PaymentAccount.serializer(), self.paymentAccount)
            composite.encodeStringElement(descriptor, 7, self.parkingInterface)
            composite.encodeNullableSerializableElement(descriptor, 8, FamilyMember.serializer(), self.driver)
            composite.encodeBooleanElement(descriptor, 9, self.canceled)
            composite.encodeStringElement(descriptor, 10, self.companyAddress)
            composite.encodeStringElement(descriptor, 11, self.companyVatInfo)
        }

        /**
         * Returns one serializer per element, in the same index order as the descriptor. Indices 5
         * and 8 use the nullable wrappers so that they match the nullable fields.
         */
        override fun childSerializers(): Array<KSerializer<*>> {
            val cost0 = ReceiptCost.serializer()
            val paymentAccount0 = PaymentAccount.serializer()
            return arrayOf(
                ReceiptId.serializer(),
                ReceiptDuration.serializer(),
                ReceiptZone.serializer(),
                cost0,
                Double.serializer(),
                Double.serializer().nullable,
                paymentAccount0,
                String.serializer(),
                FamilyMember.serializer().nullable,
                Boolean.serializer(),
                String.serializer(),
                String.serializer()
            )
        }
    }
}
