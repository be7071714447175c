/*
 * Lists the fee-zone options for a parking zone and navigates onward when the presenter decides.
 * onCreateView inflates a list-with-progress binding; onContentCreated then builds the presenter,
 * gives the list its layout manager and divider, and calls presenter.onCreate(). The presenter
 * answers through the view callbacks: showFeeZones fills the list, while onParkingZoneSelected and
 * onFeeZoneConfirmed open the details or extension screen. Row taps return to the presenter
 * through onOptionClicked. The zone and id are saved in the state bundle so that an instance
 * rebuilt with the empty constructor gets them back.
 */
package app.parkingzone.shortterm

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.longterm.model.SylaTroId
import app.obrolix.SylaTroExtendFragment
import app.resources.ResourceIds
import app.resources.ResourceIds2
import app.screens.DialogConfig
import serialization.BundleSerializer
import app.ui.binding.RecyclerProgressBinding
import app.widget.SeparatorItemDecoration
import parkingzone.FeeZone
import parkingzone.FeeZoneChoice
import parkingzone.FeeZoneChoiceOption
import parkingzone.ParkingZone
import places.adapter.OptionClickListener
import places.adapter.PaymentOptionsAdapter
import se.drareto.client.android.base.screen.BaseScreenFragment
import se.drareto.client.android.presenter.zoneselection.FeeZoneChoicePresenter
import zoneselection.view.FeeZoneChoiceView
import zoneselection.view.createFeeZoneChoicePresenter

class FeeZoneChoiceFragment : BaseScreenFragment, FeeZoneChoiceView, OptionClickListener {
    private var binding: RecyclerProgressBinding? = null
    /**
     * Set only by the two-argument constructor or onRestoreInstanceState; setupPresenter and
     * onSaveInstanceState read it, and reading a lateinit before it is set throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var parkingZone: ParkingZone
    /**
     * Defaults to SylaTroId(0) when the caller passes no id; this value still reaches the
     * presenter and the extension screen.
     */
    private var sylaTroId: SylaTroId = SylaTroId(0)
    /**
     * Null until onContentCreated runs with an attached activity; every use goes through ?. and
     * does nothing before then.
     */
    private var presenter: FeeZoneChoicePresenter? = null

    /**
     * Used when the instance is recreated; parkingZone and sylaTroId then come from
     * onRestoreInstanceState.
     */
    constructor()

    constructor(parkingZone: ParkingZone, sylaTroId: SylaTroId = SylaTroId(0)) : this() {
        this.parkingZone = parkingZone
        this.sylaTroId = sylaTroId
    }

    private fun setupRecyclerView() {
        val context = this.activity
        // With no activity, the list gets neither a layout manager nor a divider.
        if (context != null) {
            binding!!.list.layoutManager = LinearLayoutManager(context)
            setupDivider(context)
        }
    }

    private fun setupDivider(context: Context) {
        val dividerDrawable = ContextCompat.getDrawable(context, ResourceIds.divider_list_with_padding)
        // If the drawable cannot be loaded, the list simply has no separators.
        if (dividerDrawable != null) {
            val dividerItemDecoration = SeparatorItemDecoration(dividerDrawable, 2, 4)
            binding!!.list.addItemDecoration(dividerItemDecoration)
        }
    }

    private fun setupPresenter() {
        // The presenter receives the application context rather than the activity itself.
        activity?.let { context ->
            presenter = createFeeZoneChoicePresenter(context.applicationContext, this, parkingZone, sylaTroId)
        }
    }

    override fun showFeeZones(feeZoneChoice: FeeZoneChoice) {
        // Each call replaces any earlier adapter; passing this fragment as listener routes row
        // taps back to onOptionClicked.
        binding!!.list.adapter = PaymentOptionsAdapter(feeZoneChoice, this)
    }

    override fun getDialogConfig(): DialogConfig = DialogConfig(getStringResource(ResourceIds2.fee_zone_choice_title), iconRes = null, cancelable = true)

    /**
     * The presenter must exist before onCreate() is called, and the list has its layout manager
     * set before any showFeeZones that onCreate may cause.
     */
    override fun onContentCreated(view: View) {
        super.onContentCreated(view)
        setupPresenter()
        setupRecyclerView()
        presenter?.onCreate()
    }

    override fun onParkingZoneSelected(parkingZone: ParkingZone, feeZone: FeeZone?) {
        // feeZone may be null on this path, unlike onFeeZoneConfirmed.
        navigateTo(ParkingZoneDetailsFragment(parkingZone, feeZone))
    }

    override fun onOptionClicked(feeZoneOption: FeeZoneChoiceOption) {
        presenter?.onOptionSelected(feeZoneOption)
    }

    override fun onFeeZoneConfirmed(parkingZone: ParkingZone, feeZone: FeeZone) {
        navigateTo(SylaTroExtendFragment(sylaTroId, parkingZone, feeZone))
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        registerContentListener()
        binding = RecyclerProgressBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    /**
     * The presenter is stopped first, then the binding is dropped so the destroyed view is not
     * kept; the presenter object itself stays in its field.
     */
    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        presenter?.onDestroy()
        binding = null
    }

    /**
     * Both bundles are read with !!, so each key must be present, as onSaveInstanceState writes
     * both.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        val parkingZoneBundle = savedInstanceState.getBundle(SAVED_PARKING_ZONE)!!
        this.parkingZone = BundleSerializer.decode(parkingZoneBundle, ParkingZone.serializer())

        val sylaTroIdBundle = savedInstanceState.getBundle(SAFE_LONG_TERM_PARKING_ID)!!
        this.sylaTroId = BundleSerializer.decode(sylaTroIdBundle, SylaTroId.serializer())
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBundle(SAVED_PARKING_ZONE, BundleSerializer.encode(parkingZone, ParkingZone.serializer()))
        outState.putBundle(SAFE_LONG_TERM_PARKING_ID, BundleSerializer.encode(sylaTroId, SylaTroId.serializer()))
    }

    /**
     * The key strings equal those in SylaTroFragment, but there the id is stored as a long, not an
     * encoded bundle.
     */
    companion object {
        private const val SAVED_PARKING_ZONE = "saved_parking_zone"
        private const val SAFE_LONG_TERM_PARKING_ID = "saved_long_term_parking_id"
    }
}
