package app.evcharging.screen

import android.os.Bundle
import serialization.BundleSerializer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import chargepointlist.ChargePointAdapter
import chargepointlist.ChargePointClickListener
import app.ui.binding.RecyclerProgressBinding
import evcharging.EvChargePoint
import kotlinx.serialization.builtins.ListSerializer
import se.drareto.client.android.R
import app.screens.DialogConfig
import se.drareto.client.android.base.screen.BaseScreenFragment
import app.widget.DividerItemDecoration

/**
 * Dialog listing charge points. It reports a tapped point to its ChargePointSelectionListener and
 * then calls Qh().O().
 */
class ChargePointListFragment() : BaseScreenFragment(), ChargePointClickListener {

    /**
     * Set by the two-argument constructor or by si(); reading it before either runs throws.
     */
    private lateinit var chargePoints: List<EvChargePoint>
    private var adapter: ChargePointAdapter? = null
    private var listener: ChargePointSelectionListener? = null
    private var binding: RecyclerProgressBinding? = null
    /**
     * Defaults to false when the one-argument constructor form is used.
     */
    private var showAccountWarning = false

    private val viewBinding: RecyclerProgressBinding
        get() = binding!!

    constructor(chargePoints: List<EvChargePoint>, showAccountWarning: Boolean = false) : this() {
        this.chargePoints = chargePoints
        this.showAccountWarning = showAccountWarning
    }

    override fun getDialogConfig(): DialogConfig {
        return DialogConfig(getString(R.string.ev_choose_charge_point_title), null, true)
    }

    override fun li(inflater: LayoutInflater, container: ViewGroup, bundle: Bundle?): View {
        beforeCreateView()
        binding = RecyclerProgressBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onContentClicked(view: View) {
        super.onContentClicked(view)
        // When Ch() returns null, no layout manager or adapter is attached and the list stays
        // empty.
        Ch()?.let { activity ->
            viewBinding.list.apply {
                layoutManager = LinearLayoutManager(activity)
                ContextCompat.getDrawable(activity, R.drawable.list_divider)?.let {
                    addItemDecoration(DividerItemDecoration(it, false))
                }
            }
            adapter = ChargePointAdapter(this)
            viewBinding.list.adapter = adapter
            // The adapter is attached to the list before its data is set.
            adapter?.setChargePoints(chargePoints, showAccountWarning)
        }
    }

    fun setListener(listener: ChargePointSelectionListener) {
        this.listener = listener
    }

    override fun onChargePointSelected(chargePoint: EvChargePoint) {
        // With no listener set, a selection only triggers Qh().O().
        listener?.onChargePointClicked(chargePoint)
        Qh().O()
    }

    override fun ni(view: View) {
        super.ni(view)
        binding = null
    }

    override fun si(savedInstanceState: Bundle) {
        chargePoints = BundleSerializer.decode(
                savedInstanceState.getBundle(SAVED_EV_CHARGE_POINTS)!!,
                ListSerializer(EvChargePoint.serializer()))
        // getBoolean yields false if the key is absent.
        showAccountWarning = savedInstanceState.getBoolean(SAVED_SHOW_ACCOUNT_WARNING)
    }

    override fun ui(outState: Bundle) {
        outState.apply {
            // The list is saved with the same ListSerializer that si() decodes with; the two must
            // stay matched.
            putBundle(SAVED_EV_CHARGE_POINTS,
                    BundleSerializer.encode(
                            chargePoints,
                            ListSerializer(EvChargePoint.serializer())
                    ))
            putBoolean(SAVED_SHOW_ACCOUNT_WARNING, showAccountWarning)
        }
    }

    companion object {
        private const val SAVED_EV_CHARGE_POINTS = "saved_ev_charge_points"
        private const val SAVED_SHOW_ACCOUNT_WARNING = "saved_show_account_warning"
    }
}
