/*
 * Loads a zone by id while a progress indicator shows, then swaps itself on the router for the
 * screen matching what the presenter found. onContentCreated builds the presenter from the
 * application context, the id's value and the app version code as text, and asks it to load. The
 * presenter reports through the view callbacks: a parking zone opens the fee-zone choice, an EV
 * charging zone its details, a fee zone the parking zone details, and a failure shows an error.
 * Each success path uses replaceTopController, so the loading screen does not stay on the back
 * stack.
 */
package app.parkingzone.shortterm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.evcharging.screen.EvChargingZoneDetailsFragment
import zone.ZoneId
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import app.platform.PackageInfoReader
import app.resources.ResourceIds2
import app.screens.DialogConfig
import serialization.BundleSerializer
import app.ui.binding.ProgressBinding
import app.widget.ActionListener
import evcharging.EvChargingZone
import parkingzone.FeeZone
import parkingzone.ParkingZone
import se.drareto.client.android.base.screen.BaseScreenFragment
import se.drareto.client.android.presenter.zoneselection.LoadZonePresenter
import zoneselection.view.LoadZoneView
import zoneselection.view.createLoadZonePresenter

class LoadZoneFragment : BaseScreenFragment, LoadZoneView {
    private var binding: ProgressBinding? = null

    private var presenter: LoadZonePresenter? = null
    /**
     * ZoneId(0) is the default when the empty constructor is used and no state is restored.
     */
    private var zoneId: ZoneId = ZoneId(0)
    /**
     * Returned by isNavigationBarVisible; nothing shown here changes it from false.
     */
    private var canGoBack: Boolean = false

    constructor()

    constructor(zoneId: ZoneId) : this() {
        this.zoneId = zoneId
    }

    private fun setupPresenter() {
        // With no activity, no presenter is made and the loadZone call in onContentCreated does
        // nothing.
        activity?.let { context ->
            val appVersion = PackageInfoReader.getVersionCode(context).toString()
            presenter = createLoadZonePresenter(context.applicationContext, this, zoneId.value, appVersion)
        }
    }

    fun reload() {
        updateActivityStatusFlag(true)
    }

    override fun onZoneSelected(parkingZone: ParkingZone) {
        // Uses FeeZoneChoiceFragment's default id, SylaTroId(0), and a horizontal push animation.
        router.replaceTopController(RouterTransaction.with(FeeZoneChoiceFragment(parkingZone)).pushChangeHandler(HorizontalChangeHandler()))
    }

    override fun getDialogConfig(): DialogConfig {
        return DialogConfig(getStringResource(ResourceIds2.load_zone_title), null, true)
    }

    override fun onEvChargingZoneSelected(evChargingZone: EvChargingZone) {
        router.replaceTopController(RouterTransaction.with(EvChargingZoneDetailsFragment(evChargingZone)).pushChangeHandler(HorizontalChangeHandler()))
    }

    override fun onClosed() {
        // Removes this screen from the router.
        router.popCurrentController()
    }

    override fun isNavigationBarVisible(): Boolean {
        return canGoBack
    }

    override fun onContentCreated(view: View) {
        super.onContentCreated(view)
        setupPresenter()
        presenter?.loadZone()
    }

    override fun loadingFailed() {
        // The error's action asks the presenter to close rather than popping the screen here.
        showError(getStringResource(ResourceIds2.try_later), object : ActionListener {
            override fun onAction() {
                presenter?.onClosed()
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        registerContentListener()
        binding = ProgressBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // The presenter is stopped before the binding is cleared.
        presenter?.onDestroy()
        binding = null
    }

    override fun onOpenFeeZone(parkingZone: ParkingZone, feeZone: FeeZone?) {
        router.replaceTopController(RouterTransaction.with(ParkingZoneDetailsFragment(parkingZone, feeZone)).pushChangeHandler(HorizontalChangeHandler()))
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // Read with !!, so the key must be present; onSaveInstanceState writes it every time.
        val safeZoneIdBundle = savedInstanceState.getBundle(SAVED_ZONE_ID)!!
        this.zoneId = BundleSerializer.decode(safeZoneIdBundle, ZoneId.serializer())
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBundle(SAVED_ZONE_ID, BundleSerializer.encode(zoneId, ZoneId.serializer()))
    }

    /**
     * The ?. calls make both indicator methods do nothing once onDestroyView has cleared the
     * binding.
     */
    override fun showLoadingIndicator() {
        binding?.progressIndicator?.visibility = View.VISIBLE
    }

    override fun hideLoadingIndicator() {
        binding?.progressIndicator?.visibility = View.GONE
    }

    companion object {
        private const val SAVED_ZONE_ID = "saved_zone_id"
    }

    fun refreshPresenter() {
        // Does nothing until onContentCreated has created the presenter.
        presenter?.loadZone()
    }
}
