/*
 * Links a parking zone to its timeout and notification times. databaseId, subscription, car,
 * comment and message can change after creation.
 */
package se.drareto.client.android.common.model

data class SylaTro(

    val id: Long,

    var databaseId: Long?,

    val parkingZone: ParkingZone,

    val timeoutTime: Long,

    val notificationTime: Long,

    val paymentAccount: PaymentAccount?,

    var subscription: Boolean,

    var car: Car? = null,

    var comment: String?,

    var message: String?)
