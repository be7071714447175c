/*
 * Works through the content resolver. It first deletes all rows with the zone's id, then inserts
 * one row per current message, so a zone without messages ends up with none stored.
 */
package app.parkingzone.message

import android.content.ContentResolver
import android.content.ContentValues
import app.parkingzone.ParkingZoneDbo

/**
 * Replaces the stored messages of a zone with the ones it carries now.
 */
class ContentParkingZoneMessageStorage(private val contentResolver: ContentResolver) : ParkingZoneMessageStorage {
    override suspend fun store(parkingZone: ParkingZoneDbo) {
        // The id is passed as a selection argument, not spliced into the SQL text.
        contentResolver.delete(DisplayMessageContract.contentUri, "parking_zone_id=?", arrayOf(parkingZone.id.toString()))
        parkingZone.displayMessages.forEach { message ->
            contentResolver.insert(DisplayMessageContract.contentUri, ContentValues().apply {
                put("type", message.type)
                put("text", message.text)
                // The zone id on each row is what the delete above matches the next time.
                put("parking_zone_id", parkingZone.id)
            })
        }
    }
}
