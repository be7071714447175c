/*
 * Treats a parking zone as active when parking is activated or awaiting activation.
 */
package payment

import parkingzone.ParkingZone

val ParkingZone.isActiveOrPending: Boolean
    get() = isParkingActivated || isParkingAwaitingActivation
