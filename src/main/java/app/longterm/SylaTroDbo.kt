/*
 * Holds one long-term parking row as SylaTroDao reads it from a cursor and writes it back as
 * ContentValues; timeoutTime is stored in the end_time column.
 */
package app.longterm

/**
 * databaseId is null until the row is stored; the other fields mirror columns in
 * SylaTroContract.
 */
data class SylaTroDbo(
    val databaseId: Long?,
    val purchaseId: String,
    val serverId: Long,
    val timeoutTime: Long,
    val notificationTime: Long,
    val parkingZoneId: Long,
    val parkingZoneName: String,
    val parkingZoneAddress: String,
    val parkingZoneCity: String,
    val feeZoneId: Long,
    val carId: Long,
    val paymentAccountId: String,
    val subscription: Boolean,
    val comment: String,
    val message: String,
    val ticketName: String
) {

    /**
     * Produces the same "Name(prop=value, ...)" text as a generated data-class toString, listing
     * all sixteen properties in declaration order. A property added to the constructor must also
     * be added here or it will not appear.
     */
    override fun toString(): String = "SylaTroDbo(databaseId=$databaseId,"+
            " purchaseId=$purchaseId,"+
            " serverId=$serverId,"+
            " timeoutTime=$timeoutTime,"+
            " notificationTime=$notificationTime,"+
            " parkingZoneId=$parkingZoneId,"+
            " parkingZoneName=$parkingZoneName, parkingZoneAddress=$parkingZoneAddress,"+
            " parkingZoneCity=$parkingZoneCity, feeZoneId=$feeZoneId, carId=$carId,"+
            " paymentAccountId=$paymentAccountId, subscription=$subscription,"+
            " comment=$comment, message=$message, ticketName=$ticketName)"
}
