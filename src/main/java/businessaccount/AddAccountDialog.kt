package businessaccount

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import addaccount.AddAccountListener
import app.screens.DismissListener
import app.ui.binding.ImageFragmentBinding
import se.drareto.client.android.base.feature.atwork.ManageBusinessFragment
import se.drareto.client.android.base.screen.BaseDialogFragment

/**
 * Contains a ManageBusinessFragment inside a dialog.
 */
class AddAccountDialog : BaseDialogFragment(), AddAccountListener, DismissListener {

    companion object {
        private val TAG = AddAccountDialog::class.java.name

        fun newInstance() = AddAccountDialog()

        val tag: String
            get() = TAG
    }

    private var _binding: ImageFragmentBinding? = null

    private val binding get() = _binding!!

    private var listener: AddAccountListener? = null

    /**
     * Keeps track of whether add account operation was completed by user. If it does not have
     * the value it means user cancelled.
     */
    private var addAccountCompleted = false

    /**
     * Set once the result has been sent to the listener for this dialog.
     */
    private var completionDispatched = false

    fun setListener(listener: AddAccountListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null bundle means a fresh dialog, so the false default is kept.
        if (savedInstanceState != null) {
            addAccountCompleted = savedInstanceState.getBoolean("saved_is_add_account_completed")
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = ImageFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Binding is cleared here; binding accessors throw if used after this point.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onAccountAdded() {
        addAccountCompleted = true
    }

    /**
     * Cancellation still reports through dispatchCompletion, which reports completed instead if
     * the flag was already set.
     */
    override fun onAddAccountCanceled() {
        dispatchCompletion()
    }

    override fun onDismissed() {
        dispatchCompletion()
    }

    /**
     * Dismissal from any path ends in dispatchCompletion, which notifies the listener at most
     * once for one dialog; teardown for a configuration change does not report.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (activity?.isChangingConfigurations != true) {
            dispatchCompletion()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("saved_is_add_account_completed", addAccountCompleted)
    }

    /**
     * Sends the completion result from ManageBusinessFragment up.
     */
    private fun dispatchCompletion() {
        if (completionDispatched) {
            return
        }
        completionDispatched = true
        // The listener is told exactly one of completed or cancelled per call, chosen by the saved
        // flag.
        if (addAccountCompleted) {
            listener?.onAccountAdded()
        } else {
            listener?.onAddAccountCanceled()
        }
        // dismiss is only called while the activity is alive.
        if (activity?.isFinishing == false) {
            dismiss()
        }
    }

    /**
     * Needs the binding, so it must run after onCreateView; the container fragment must be a
     * ManageBusinessFragment or the cast throws.
     */
    private fun setupViews() {
        binding.fragmentContainer.getFragment<ManageBusinessFragment>().setCompanyAccountEnabled(false)
        binding.imageView.setOnClickListener { dispatchCompletion() }
    }

    private fun registerListeners() {
        binding.fragmentContainer.getFragment<ManageBusinessFragment>().setNavigator(this)
        binding.fragmentContainer.getFragment<ManageBusinessFragment>().setResultListener(this)
    }

    /**
     * Views are set up before this dialog registers itself as navigator and result listener on the
     * child fragment.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        registerListeners()
    }
}
