/*
 * A dialog fragment that shows a confirmation text and two buttons, and forwards each tap to a
 * presenter. The presenter is created in onViewCreated and reports back through PlusCallback. An
 * update tells the listener that the choice was made, and a clear dismisses the dialog. The
 * binding lives from onCreateView to onDestroyView, and onDestroyView stops the presenter before
 * the binding is dropped.
 */
package app.googlepay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.directpayment.ui.createGooglePayConfirmPresenter
import app.plus.api.PlusCallback
import app.ui.binding.ScrollTextButtonsBinding
import se.drareto.client.android.R
import se.drareto.client.android.base.screen.BaseDialogFragment
import se.drareto.client.android.presenter.directpayment.googlepay.GooglePayConfirmPresenter

/**
 * Asks the user to confirm that Google Pay is set up before it is chosen as payment method.
 */
class GooglePayDialogFragment : BaseDialogFragment(), PlusCallback {

    companion object {
        /**
         * The fully qualified class name, which can serve as a fixed fragment tag.
         */
        val TAG: String = GooglePayDialogFragment::class.java.name
        fun newInstance(): GooglePayDialogFragment {
            return GooglePayDialogFragment()
        }
    }

    private var binding: ScrollTextButtonsBinding? = null
    private var presenter: GooglePayConfirmPresenter? = null
    /**
     * Set by the host through setListener. A fragment recreated by the system is a new instance,
     * so this stays null until it is set again.
     */
    private var listener: GooglePayDialogListener? = null

    fun setListener(listener: GooglePayDialogListener) {
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ScrollTextButtonsBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an attached activity, no presenter is created and the buttons get neither texts
        // nor listeners.
        val context = activity?.applicationContext ?: return
        presenter = createGooglePayConfirmPresenter(context, this)
        binding?.firstText?.setText(R.string.google_pay_confirm_message)
        binding?.secondButton?.setText(R.string.google_pay_confirm_user_has)
        binding?.firstButton?.setText(R.string.google_pay_confirm_use_another)
        // The second button is the "user has" choice and confirms; the first is "use another" and
        // cancels.
        binding?.secondButton?.setOnClickListener { presenter?.onConfirmClicked() }
        binding?.firstButton?.setOnClickListener { presenter?.onCancelClicked() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is stopped first so that it does not call back into a view that is being
        // torn down.
        presenter?.onDestroy()
        // Dropping the binding releases the destroyed view hierarchy, while the fragment itself
        // may live on.
        binding = null
    }

    override fun onPlusUpdated() {
        // This only informs the listener; the dialog is not dismissed here.
        listener?.onSelected()
    }

    override fun onPlusCleared() {
        // The check, from the base class, avoids dismissing once the hosting activity is no longer
        // alive.
        if (isActivityAlive()) {
            dismiss()
        }
    }
}
