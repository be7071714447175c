/*
 * Renders every marker bitmap once, then picks one from the zone and whether it is selected. An EV
 * charging zone uses the EV icon set. A parking zone uses the inactive icon when it is inactive,
 * the combined EV-and-parking set when it has EV charging, and the plain parking set otherwise.
 * Within each set, the guidance availability picks free, nearly full or full, and Closed shares
 * the full icons. Missing guidance picks the unknown icon, or the plain icon for ordinary parking.
 */
package app.map.zone

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.core.content.res.ResourcesCompat
import app.resources.ResourceIds
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import parkingzone.Guidance
import parkingzone.ParkingZone
import parkingzone.SpotAvailability
import zone.Zone

/**
 * All icons are built in the constructor. A missing drawable throws, so construction fails.
 */
class MarkerIconFactory(context: Context) {

    // Plain
    private val plainIcon = context.createIcon(ResourceIds.markerPlain)
    /**
     * Active parking zones without EV charging and without guidance.
     */
    private val plainIconSelected = context.createIcon(ResourceIds.markerPlainSelected)

    // Parking, free
    private val freeIcon = context.createIcon(ResourceIds.markerFree)
    private val freeIconSelected = context.createIcon(ResourceIds.markerFreeSelected)

    // Parking, nearly full
    private val nearlyFullIcon = context.createIcon(ResourceIds.markerNearlyFull)
    private val nearlyFullIconSelected = context.createIcon(ResourceIds.markerNearlyFullSelected)

    // Parking, full
    private val fullIcon = context.createIcon(ResourceIds.markerFull)
    /**
     * Also used for Closed.
     */
    private val fullIconSelected = context.createIcon(ResourceIds.markerFullSelected)

    // EV charging, unknown availability
    private val unknownIcon = context.createIcon(ResourceIds.markerEvUnknown)
    /**
     * EV charging zones whose guidance is null.
     */
    private val unknownIconSelected = context.createIcon(ResourceIds.markerEvUnknownSelected)

    // EV charging, free
    private val freeSingleIcon = context.createIcon(ResourceIds.markerEvFree)
    private val freeSingleIconSelected = context.createIcon(ResourceIds.markerEvFreeSelected)

    // EV charging, nearly full
    private val nearlyFullSingleIcon = context.createIcon(ResourceIds.markerEvNearlyFull)
    private val nearlyFullSingleIconSelected = context.createIcon(ResourceIds.markerEvNearlyFullSelected)

    // EV charging, full
    private val fullSingleIcon = context.createIcon(ResourceIds.markerEvFull)
    private val fullSingleIconSelected = context.createIcon(ResourceIds.markerEvFullSelected)

    // EV charging and parking, unknown availability
    private val unknownMultiIcon = context.createIcon(ResourceIds.markerMultiUnknown)
    private val unknownMultiSelectedIcon = context.createIcon(ResourceIds.markerMultiUnknownSelected)

    // EV charging and parking, free
    private val freeMultiIcon = context.createIcon(ResourceIds.markerMultiFree)
    private val freeMultiSelectedIcon = context.createIcon(ResourceIds.markerMultiFreeSelected)

    // EV charging and parking, nearly full
    private val nearlyFullMultiIcon = context.createIcon(ResourceIds.markerMultiNearlyFull)
    private val nearlyFullMultiSelectedIcon = context.createIcon(ResourceIds.markerMultiNearlyFullSelected)

    // EV charging and parking, full
    private val fullMultiIcon = context.createIcon(ResourceIds.markerMultiFull)
    private val fullMultiSelectedIcon = context.createIcon(ResourceIds.markerMultiFullSelected)

    // Parking, inactive zone
    private val inactiveIcon = context.createIcon(ResourceIds.markerInactive)
    /**
     * Any inactive parking zone, whatever its guidance or EV charging.
     */
    private val inactiveSelectedIcon = context.createIcon(ResourceIds.markerInactiveSelected)

    /**
     * Icons for Zone.EvChargingZone. The when covers all four availability values without an else.
     */
    private fun singleZoneIcon(
        guidance: Guidance?,
        selected: Boolean
    ): BitmapDescriptor {
        return when (guidance) {
            null -> {
                if (selected) unknownIconSelected else unknownIcon
            }

            else -> when (guidance.getAvailability()) {
                SpotAvailability.Free -> {
                    if (selected) freeSingleIconSelected else freeSingleIcon
                }

                SpotAvailability.NearlyFull -> {
                    if (selected) nearlyFullSingleIconSelected else nearlyFullSingleIcon
                }

                SpotAvailability.Full,
                SpotAvailability.Closed -> {
                    if (selected) fullSingleIconSelected else fullSingleIcon
                }
            }
        }
    }

    private fun zoneIcon(
        parkingZone: ParkingZone,
        selected: Boolean
    ): BitmapDescriptor {
        // Checked first, so inactivity takes precedence over EV charging and availability.
        if (!parkingZone.active) {
            return if (selected) inactiveSelectedIcon else inactiveIcon
        }

        return when {
            parkingZone.hasEvCharging -> multiZoneIcon(parkingZone.guidance, selected)
            else -> {
                when (val guidance = parkingZone.guidance) {
                    // No guidance picks the plain icon, not an unknown-availability one.
                    null -> if (selected) plainIconSelected else plainIcon
                    else -> when (guidance.getAvailability()) {
                        SpotAvailability.Free -> {
                            if (selected) freeIconSelected else freeIcon
                        }

                        SpotAvailability.NearlyFull -> {
                            if (selected) nearlyFullIconSelected else nearlyFullIcon
                        }

                        SpotAvailability.Full,
                        SpotAvailability.Closed -> {
                            if (selected) fullIconSelected else fullIcon
                        }
                    }
                }
            }
        }
    }

    /**
     * Same mapping as singleZoneIcon, but with the combined EV-and-parking icons.
     */
    private fun multiZoneIcon(
        guidance: Guidance?,
        selected: Boolean
    ): BitmapDescriptor {
        return when (guidance) {
            null -> {
                if (selected) unknownMultiSelectedIcon else unknownMultiIcon
            }

            else -> when (guidance.getAvailability()) {
                SpotAvailability.Free -> {
                    if (selected) freeMultiSelectedIcon else freeMultiIcon
                }

                SpotAvailability.NearlyFull -> {
                    if (selected) nearlyFullMultiSelectedIcon else nearlyFullMultiIcon
                }

                SpotAvailability.Full,
                SpotAvailability.Closed -> {
                    if (selected) fullMultiSelectedIcon else fullMultiIcon
                }
            }
        }
    }

    fun iconFor(
        zone: Zone?, selected: Boolean
    ): BitmapDescriptor? {
        // A null zone gives no icon.
        if (zone == null) return null

        // This when has no else, so these two subtypes are all that Zone can be.
        return when (zone) {
            is Zone.EvChargingZone -> singleZoneIcon(zone.evChargingZone.guidance, selected)
            is Zone.ParkingZone -> zoneIcon(zone.parkingZone, selected)
        }
    }

    /**
     * Draws the drawable into an ARGB_8888 bitmap at its intrinsic size and wraps it for the Maps
     * SDK.
     */
    private fun Context.createIcon(iconId: Int): BitmapDescriptor {
        val drawable = ResourcesCompat.getDrawable(resources, iconId, null)
            ?: throw IllegalArgumentException("Could not find icon with id $iconId")
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // A drawable's bounds start empty, so without this call nothing would be drawn.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }
}
