/*
 * Declares the callbacks that ParkingZoneDetailsFragment implements and turns into navigation,
 * dialogs or messages for one parking zone.
 */
package app.parkingzone.shortterm

import app.cost.CostInformation
import discount.model.ApprovedDiscount
import parkingzone.ParkingZone

interface ParkingZoneDetailsActions {

    fun onFavoriteAddRequestedAgain(locationId: Long)

    fun onTermsRequested()

    fun onCostInformationShown(costInformation: CostInformation)

    /**
     * sylaTroId arrives as a raw Long, and the implementing fragment wraps it in SylaTroId before
     * navigating.
     */
    fun onParkingStartRequested(sylaTroId: Long, parkingZone: ParkingZone)

    fun onSessionStarted()

    fun onMessageReceived(message: String)

    fun onFavoriteRemoveRequested(favoriteId: Long)

    fun onDiscountApproved(approvedDiscount: ApprovedDiscount)

    fun onDialogDismissed()
}
