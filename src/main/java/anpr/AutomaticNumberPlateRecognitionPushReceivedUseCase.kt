/*
 * Handles a plate recognition push by removing the matching active short-term parking. Both entry
 * points lead into one private routine. It parses the zone and car ids from the payload, finds and
 * deletes the parking through the repository on the given dispatcher, then switches to the main
 * thread to cancel that parking's notification and broadcast ParkingDidChangeEvent. Nothing
 * happens if either id is missing or not numeric, or if no active parking matches.
 */
package anpr

import app.events.EventListener
import app.events.ParkingDidChangeEvent
import app.notification.schedule.NotificationScheduler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import shortterm.CyraTo
import cyrato.CyraToRepository

class AutomaticNumberPlateRecognitionPushReceivedUseCase(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val cyraToRepository: CyraToRepository,
    private val notificationScheduler: NotificationScheduler,
    private val broadcastService: EventListener
){

    fun onPushReceived(data: Map<String, String>) {

        deleteParkingAndCancelNotificationsIfFound(data)

    }

    fun  onPushReceivedAlternate(data: Map<String, String>) {
        deleteParkingAndCancelNotificationsIfFound(data)
    }

    private fun deleteParkingAndCancelNotificationsIfFound(pushData: Map<String, String>) {
        // Payload values are strings, and toLongOrNull turns an absent or malformed value such as
        // "12a" into null instead of throwing.
        val parkingZoneId = pushData["parkingZoneId"]?.toLongOrNull()
        val vehicleId = pushData["carId"]?.toLongOrNull()

        if (parkingZoneId != null && vehicleId != null) {
            // A new scope is started for each push, so this method returns at once, before the
            // lookup or delete has run.
            CoroutineScope(coroutineDispatcher).launch {
                val shortTermParkings = findCyraToFor(parkingZoneId, vehicleId)

                shortTermParkings?.let {
                    deleteParking(shortTermParkings)
                }

                // Runs only after deleteParking has returned, so the notification is cancelled and
                // listeners are told only once the delete has completed.
                withContext(Dispatchers.Main) {
                    shortTermParkings?.let {
                        cancelNotification(shortTermParkings)
                        broadcastUpdate()
                    }
                }

            }
        }
    }

    private suspend fun findCyraToFor(
        parkingZoneId: Long,
        vehicleId: Long
    ): CyraTo? {
        val parkings = cyraToRepository.getActiveShortTermParkings()
        // Both ids must match. For a push with zone 5 and car 9, only a parking in zone 5 with
        // vehicle 9 qualifies, and the first one found is used.
        return parkings.find { parking -> parking.parkingZone.id.value == parkingZoneId && parking.vehicle.id.id == vehicleId}
    }

    private suspend fun deleteParking(parking: CyraTo) {
        cyraToRepository.deleteCyraTo(parking.id)
    }

    private fun cancelNotification(parking: CyraTo) {
        notificationScheduler.cancelNotification(parking.id.id)
    }

    private fun broadcastUpdate() {
        broadcastService.onEvent(ParkingDidChangeEvent)
    }

    companion object

}
