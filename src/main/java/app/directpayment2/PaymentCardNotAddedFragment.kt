/*
 * A dialog fragment that shows a details screen and passes its three clickable views to a
 * presenter. onViewCreated creates the presenter with the application context and then attaches
 * the click handlers. The presenter reports back through onAddCard, which dismisses the dialog
 * while the activity is alive. Unlike the methods screen, no start call is made to the presenter.
 */
package app.directpayment2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.directpayment.ui.PaymentCardNotAddedView
import app.directpayment.ui.createPaymentCardNotAddedPresenter
import app.ui.binding.DetailsScreenBinding
import se.drareto.client.android.base.screen.BaseDialogFragment
import se.drareto.client.android.presenter.directpayment.PaymentCardNotAddedPresenter

class PaymentCardNotAddedFragment : BaseDialogFragment(), PaymentCardNotAddedView {

    /**
     * Takes no arguments, so the screen carries no launch state.
     */
    companion object Factory {
        val TAG = PaymentCardNotAddedFragment::class.java.name
        fun newInstance(): PaymentCardNotAddedFragment {
            return PaymentCardNotAddedFragment()
        }
    }

    /**
     * Set only between onCreateView and onDestroyView; the click wiring reads it through safe
     * calls.
     */
    private var binding: DetailsScreenBinding? = null
    private var presenter: PaymentCardNotAddedPresenter? = null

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
        // The presenter is stopped before the binding is released.
        presenter?.onDestroy()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPresenter()
        setupListeners()
    }

    private fun initPresenter() {
        // Without an activity, no presenter is created and the clicks do nothing.
        val context = activity?.applicationContext ?: return
        presenter = createPaymentCardNotAddedPresenter(context, this)
    }

    private fun setupListeners() {
        // The image forwards to the dismiss handler, the secondary button to adding a card, and
        // the primary button to cancel.
        binding?.imageView?.setOnClickListener { presenter?.onDismissClicked() }
        binding?.secondaryButton?.setOnClickListener {
            presenter?.onAddCardClicked()
        }
        binding?.primaryButton?.setOnClickListener {
            presenter?.onCancelClicked()
        }
    }

    override fun onAddCard() {
        // Dismisses only while isActivityAlive() reports true.
        if (isActivityAlive()) {
            dismiss()
        }
    }

    override fun onDismissNotAdded() {

    }
}
