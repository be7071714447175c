/*
 * Dialog that asks the user to opt out of Plus through a text input and hands button taps to a
 * PlusOptOutPresenter. onViewCreated builds the presenter, fills the texts and click handlers,
 * then calls onShow. The presenter answers through the view methods, which dismiss the dialog,
 * tell the host's listener, or show an error whose dismissal calls back onCloseAfterOptOut. The
 * view binding exists only between onCreateView and onDestroyView.
 */
package plus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.platform.PackageInfoReader
import app.plus.PlusOptOutView
import app.plus.createPlusOptOutPresenter
import app.ui.binding.FormScreenBinding
import app.widget.DismissListener
import se.drareto.client.android.base.screen.BaseDialogFragment
import se.drareto.client.android.R
import se.drareto.client.android.presenter.plus.PlusOptOutPresenter

class PlusOptOutFragment : BaseDialogFragment(), PlusOptOutView {
    /**
     * Non-null only while the view exists; getBinding throws if it is called outside that span.
     */
    private var binding: FormScreenBinding? = null
    private var presenter: PlusOptOutPresenter? = null
    /**
     * Set by the host and told onPlusOptOut when the presenter confirms; if it is null, the
     * confirmation reaches nobody.
     */
    var listener: PlusOptOutListener? = null

    private fun getBinding(): FormScreenBinding {
        return binding!!
    }

    /**
     * With no attached context the presenter stays null, and every presenter?. call in this class
     * then does nothing.
     */
    private fun initPresenter() {
        context?.let { context ->
            presenter = createPlusOptOutPresenter(
                context.applicationContext,
                this,
                PackageInfoReader.getVersionCode(context).toString()
            )
        }
    }

    private fun setupViews() {
        getBinding().messageText.setText(R.string.plus_opt_out_message)
        getBinding().primaryButton.setText(R.string.plus_opt_out_primary_button)
        getBinding().secondaryButton.setText(R.string.plus_opt_out_secondary_button)
        // The primary button calls presenter.onCancel, while the secondary one submits the typed
        // input through presenter.onOptOutClick.
        getBinding().primaryButton.setOnClickListener { onOptOutClick(it) }
        getBinding().secondaryButton.setOnClickListener { onConfirmClick(it) }
    }

    private fun onOptOutClick(view: View) {
        presenter?.onCancel()
    }

    private fun onConfirmClick(view: View) {
        // The text is read at tap time, so it is whatever the field holds then, possibly empty.
        val input = getBinding().inputEditText.text.toString()
        presenter?.onOptOutClick(input)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FormScreenBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onShow runs last, after the texts and handlers are in place, so the presenter sees a
        // ready view.
        initPresenter()
        setupViews()
        presenter?.onShow()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the fragment does not keep the destroyed view hierarchy alive.
        binding = null
    }

    /**
     * Only notifies the listener; dismissing is left to close.
     */
    override fun showOptOutConfirmation() {
        listener?.onPlusOptOut()
    }

    override fun close() {
        dismiss()
    }

    /**
     * Shows the message with the error button text; dismissing it calls
     * presenter.onCloseAfterOptOut.
     */
    override fun showError(message: String) {
        showMessage(
            null,
            message,
            getString(R.string.plus_opt_out_error_button),
            object : DismissListener {
                override fun onDismiss() {
                    presenter?.onCloseAfterOptOut()
                }
            }
        )
    }

    companion object {
        private val TAG = PlusOptOutFragment::class.java.name
        /**
         * Tag the host can use for this fragment: the class's fully qualified name.
         */
        val tag: String
            get() = PlusOptOutFragment.TAG

        fun newInstance(): PlusOptOutFragment {
            return PlusOptOutFragment()
        }
    }
}
