/*
 * Dialog that decodes a parking from its arguments, builds an emergency-stop presenter for it and
 * wires two buttons to close the dialog or resend the stop request. The presenter is created and
 * started in onViewCreated and stopped in onDestroyView. It reports back through the screen
 * methods, which this fragment forwards to an EmergencyStopListener set by the host. If the
 * argument or context is missing, no presenter exists and start and both buttons do nothing.
 */
package app.galrenix.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import anpr.createEmergencyStopPresenter
import app.factory.createGateway
import app.factory.createReceiverRegistry
import app.platform.PackageInfoReader
import anpr.AutomaticNumberPlateRecognitionEmergencyStopScreen
import app.ui.binding.ScrollButtonsBinding
import serialization.BundleSerializer
import se.drareto.client.android.base.screen.BaseDialogFragment
import se.drareto.client.android.presenter.anpr.AutomaticNumberPlateRecognitionEmergencyStopPresenter
import shortterm.CyraTo

class AutomaticNumberPlateRecognitionEmergencyStopFragment : BaseDialogFragment(),
    AutomaticNumberPlateRecognitionEmergencyStopScreen {

    private var binding: ScrollButtonsBinding? = null
    private var presenter: AutomaticNumberPlateRecognitionEmergencyStopPresenter? = null
    /**
     * Set by the host through setListener; while null, showParkingState and showError have no
     * effect.
     */
    private var listener: EmergencyStopListener? = null

    fun setListener(listener: EmergencyStopListener) {
        this.listener = listener
    }

    private fun setupPresenter() {
        // Returning early leaves presenter null, so later presenter?.start() and the click
        // handlers become no-ops rather than failing.
        val parking = getParkingArgument() ?: return
        val context = context ?: return
        // The version code is turned into a String through a template because the presenter
        // factory takes it as text.
        val versionCode = "${PackageInfoReader.getVersionCode(context)}"
        presenter = createEmergencyStopPresenter(
            context.applicationContext,
            this, parking,
            createReceiverRegistry(context.applicationContext),
            createGateway(context.applicationContext),
            versionCode
        )
    }

    private fun getParkingArgument(): CyraTo? {
        // The key must match the one written by newInstance; a fragment created without
        // newInstance has no argument and gets null here.
        val encodedParking = arguments?.getBundle("saved_parking") ?: return null
        return BundleSerializer.decode(encodedParking, CyraTo.serializer())
    }

    private fun bindClickListeners() {
        binding?.firstButton?.setOnClickListener { presenter?.dismiss() }
        binding?.secondButton?.setOnClickListener { presenter?.resendStopParking() }
    }

    override fun showParkingState(
        parking: CyraTo, stopEnabled: Boolean,
        extendEnabled: Boolean, message: String?
    ) =
        listener?.onParkingAction(parking, stopEnabled, extendEnabled, message) ?: Unit

    /**
     * Lets the presenter close the dialog through the screen interface.
     */
    override fun dismiss() = super.dismiss()

    /**
     * Errors show nothing in this dialog; the host is told through onDismiss and decides what to
     * do.
     */
    override fun showError() = listener?.onDismiss() ?: Unit

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ScrollButtonsBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stopping the presenter here ends its work when the view goes away; clearing binding
        // drops the views so they are not held past destruction.
        presenter?.stop()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter must be built before start; the click lambdas read presenter at click
        // time, so their order with setup only matters for start.
        setupPresenter()
        bindClickListeners()
        presenter?.start()
    }

    companion object {
        val TAG: String = AutomaticNumberPlateRecognitionEmergencyStopFragment::class.java.name
        /**
         * The parking is encoded into the arguments bundle, which Android keeps across fragment
         * recreation, so setupPresenter can decode it again later.
         */
        fun newInstance(cyraTo: CyraTo): AutomaticNumberPlateRecognitionEmergencyStopFragment {
            val fragment = AutomaticNumberPlateRecognitionEmergencyStopFragment()
            fragment.arguments = bundleOf(
                "saved_parking" to BundleSerializer.encode(cyraTo, CyraTo.serializer())
            )
            return fragment
        }
    }
}
