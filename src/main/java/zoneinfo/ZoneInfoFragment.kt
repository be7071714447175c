/*
 * Fills its view from one ParkingZone: the header gets the name, code, address and guidance, and
 * each display message is added as text. The zone comes in through the secondary constructor. With
 * the no-argument constructor it stays unset until onRestoreInstanceState decodes it from the
 * bundle that onSaveInstanceState wrote through BundleSerializer.
 */
package zoneinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.screens.DialogConfig
import parkingzone.ParkingZone
import se.drareto.client.android.R
import se.drareto.client.android.base.screen.BaseScreenFragment
import se.drareto.client.android.base.view.DisplayMessagesLayout
import se.drareto.client.android.base.view.parking.ZoneHeaderLayout
import serialization.BundleSerializer

/**
 * The zone's own information: its header with name, code, address and guidance, and the messages
 * the server attaches to it.
 */
class ZoneInfoFragment() : BaseScreenFragment() {

    /**
     * Reading it before the constructor argument or a restore has set it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var parkingZone: ParkingZone

    constructor(parkingZone: ParkingZone) : this() {
        this.parkingZone = parkingZone
    }

    override fun getDialogConfig(): DialogConfig = DialogConfig(parkingZone.name, null, true)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        registerContentListener()
        val view = inflater.inflate(R.layout.zone_info, container, false)
        val header = view.findViewById<ZoneHeaderLayout>(R.id.zoneInfoHeader)
        header.setZoneName(parkingZone.name)
        header.setZoneCode(parkingZone.zoneCode)
        header.setZoneAddress(parkingZone.formattedAddress)
        parkingZone.guidance?.let { header.setGuidance(it) } ?: header.hideGuidance()
        header.resetHeadline()
        val messages = view.findViewById<DisplayMessagesLayout>(R.id.zoneInfoMessages)
        // Messages are added in list order and only their text is used, so the three
        // DisplayMessage kinds look alike here.
        parkingZone.displayMessages.forEach { messages.showMessage(it.text) }
        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBundle(SAVED_PARKING_ZONE, BundleSerializer.encode(parkingZone, ParkingZone.serializer()))
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // A saved state without this key throws on the !!.
        parkingZone = BundleSerializer.decode(savedInstanceState.getBundle(SAVED_PARKING_ZONE)!!, ParkingZone.serializer())
    }

    companion object {
        private const val SAVED_PARKING_ZONE = "saved_parking_zone"
    }
}
