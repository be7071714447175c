/*
 * Shows a dialog whose RecyclerView lists the charge points passed to the two-argument
 * constructor, with an optional account warning handed to ChargePointAdapter. The view binding
 * exists only between onCreateView and onDestroyView. While it exists, onContentCreated attaches a
 * linear layout manager, a divider and the adapter, and the adapter calls back onChargePointClick
 * on this fragment. The list and the warning flag are written to the saved-state Bundle and read
 * back in onRestoreInstanceState. The listener is not saved, so after recreation it stays null
 * until setListener is called again.
 */
package app.evcharging.screen

import android.os.Bundle
import serialization.BundleSerializer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.chargers.list.ChargePointAdapter
import app.chargers.list.ChargePointClickListener
import app.ui.binding.RecyclerProgressBinding
import evcharging.EvChargePoint
import kotlinx.serialization.builtins.ListSerializer
import se.drareto.client.android.R
import app.screens.DialogConfig
import se.drareto.client.android.base.screen.BaseScreenFragment
import app.widget.DividerItemDecoration

/**
 * Dialog listing charge points. It reports a tapped point to its ChargePointSelectionListener and
 * then pops itself from the router.
 */
class ChargePointListFragment() : BaseScreenFragment(), ChargePointClickListener {

    /**
     * Set by the two-argument constructor or by onRestoreInstanceState; reading it before either
     * runs throws.
     */
    private lateinit var chargePoints: List<EvChargePoint>
    /**
     * Created in onContentCreated with this fragment as its click listener; stays null if no
     * activity was present then.
     */
    private var adapter: ChargePointAdapter? = null
    private var listener: ChargePointSelectionListener? = null
    /**
     * Holds the layout inflated in onCreateView until onDestroyView clears it, so the fragment
     * keeps no reference to a destroyed view.
     */
    private var binding: RecyclerProgressBinding? = null
    /**
     * Handed to the adapter together with the list; it is saved and restored alongside the charge
     * points.
     */
    private var showAccountWarning = false

    /**
     * Non-null view of binding; throws NullPointerException if read before onCreateView or after
     * onDestroyView.
     */
    private val viewBinding: RecyclerProgressBinding
        get() = binding!!

    /**
     * showAccountWarning defaults to false, so ChargePointListFragment(points) builds a list
     * without the warning.
     */
    constructor(chargePoints: List<EvChargePoint>, showAccountWarning: Boolean = false) : this() {
        this.chargePoints = chargePoints
        this.showAccountWarning = showAccountWarning
    }

    override fun getDialogConfig(): DialogConfig {
        return DialogConfig(getStringResource(R.string.ev_choose_charge_point_title), null, true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, bundle: Bundle?): View {
        registerContentListener()
        // The false argument keeps the inflated root detached from container; it is returned for
        // the caller to attach.
        binding = RecyclerProgressBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onContentCreated(view: View) {
        super.onContentCreated(view)
        // Without an activity, no layout manager or adapter is attached and the list stays
        // empty.
        activity?.let { activity ->
            viewBinding.list.apply {
                layoutManager = LinearLayoutManager(activity)
                ContextCompat.getDrawable(activity, R.drawable.list_divider)?.let {
                    addItemDecoration(DividerItemDecoration(it, false))
                }
            }
            adapter = ChargePointAdapter(this)
            viewBinding.list.adapter = adapter
            // The adapter is filled once here; chargePoints is only ever set by the constructor or
            // by restore, so no later update is pushed to it.
            adapter?.setChargePoints(chargePoints, showAccountWarning)
        }
    }

    fun setListener(listener: ChargePointSelectionListener) {
        this.listener = listener
    }

    override fun onChargePointClick(chargePoint: EvChargePoint) {
        // With no listener set, a selection only pops this screen.
        listener?.onChargePointClicked(chargePoint)
        // The pop comes after the listener call, so the listener runs while this controller is
        // still on the router's stack.
        router.popCurrentController()
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        binding = null
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // The !! throws if the nested bundle is missing; onSaveInstanceState writes it under the
        // same key.
        chargePoints = BundleSerializer.decode(
                savedInstanceState.getBundle(SAVED_EV_CHARGE_POINTS)!!,
                ListSerializer(EvChargePoint.serializer()))
        // getBoolean returns false when the key is absent, matching the field's default.
        showAccountWarning = savedInstanceState.getBoolean(SAVED_SHOW_ACCOUNT_WARNING)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.apply {
            // The list is saved with the same ListSerializer that onRestoreInstanceState decodes
            // with; the two must stay matched.
            putBundle(SAVED_EV_CHARGE_POINTS,
                    BundleSerializer.encode(
                            chargePoints,
                            ListSerializer(EvChargePoint.serializer())
                    ))
            putBoolean(SAVED_SHOW_ACCOUNT_WARNING, showAccountWarning)
        }
    }

    /**
     * Keys shared by onSaveInstanceState and onRestoreInstanceState; renaming one side alone would
     * lose the state on restore.
     */
    companion object {
        private const val SAVED_EV_CHARGE_POINTS = "saved_ev_charge_points"
        private const val SAVED_SHOW_ACCOUNT_WARNING = "saved_show_account_warning"
    }
}
