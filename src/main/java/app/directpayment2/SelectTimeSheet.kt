/*
 * Shows a dialog built on the DetailsScreenBinding layout and filled with payment-status texts. A
 * listener set through setListener gets onTimeSelected when the primary button is pressed; the
 * secondary button and the image only dismiss. The binding exists only between onCreateView and
 * onDestroyView. The listener is a plain field, so a recreated instance starts without one and
 * needs setListener again.
 */
package app.directpayment2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.DetailsScreenBinding
import se.drareto.client.android.R
import se.drareto.client.android.base.screen.BaseDialogFragment

/**
 * Sheet shown when the payment of a ticket reservation could not be confirmed in time; its primary
 * button tells the listener to go on, the other controls only close it.
 */
class SelectTimeSheet : BaseDialogFragment() {

    companion object Factory {
        val TAG: String = SelectTimeSheet::class.java.name
        fun newInstance(): SelectTimeSheet {
            return SelectTimeSheet()
        }
    }

    /**
     * Cleared in onDestroyView so the fragment does not keep destroyed views alive between view
     * lifecycles.
     */
    private var binding: DetailsScreenBinding? = null
    private var listener: SelectTimeSheetListener? = null

    fun setListener(listener: SelectTimeSheetListener) {
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DetailsScreenBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.titleText?.setText(R.string.unable_to_verify_payment_status)
        binding?.subtitleText?.setText(R.string.Generic_Please_Try_Again_Text)
        binding?.primaryButton?.setText(R.string.payment_status_check_again)
        binding?.primaryButton?.setOnClickListener {
            // dismiss runs before the callback, so the listener acts while the sheet is already
            // closing; with no listener set, the press only closes the sheet.
            dismiss()
            listener?.onTimeSelected()
        }
        binding?.secondaryButton?.setText(R.string.Generic_Close_Text)
        binding?.secondaryButton?.setOnClickListener { dismiss() }
        binding?.imageView?.setOnClickListener { dismiss() }
    }
}
