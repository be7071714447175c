/*
 * Shows a single error message with one confirm button as a dialog. newInstance sets the message
 * directly on a field rather than in the arguments, so onSaveInstanceState stores it and onCreate
 * restores it when the fragment is recreated. Pressing confirm dismisses the dialog and then calls
 * the optional ActionListener. A presenter created from the application context is attached once
 * the view exists and detached when it is destroyed.
 */
package se.drareto.client.android.base.screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.LinearTextButtonBinding
import app.widget.ActionListener
import errors.createErrorPresenter
import se.drareto.client.android.presenter.ErrorPresenter

class MessageFragment : BaseDialogFragment() {

    companion object Instance {

        private val TAG = MessageFragment::class.java.name

        val tag: String
            get() = TAG

        fun newInstance(message: String) =
            MessageFragment().also {
                it.message = message
            }
    }

    private var presenter: ErrorPresenter? = null
    private var binding: LinearTextButtonBinding? = null
    /**
     * Set by newInstance or by the restore in onCreate; reading it before either has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var message: String
    /**
     * Held only in this field and not written to saved state.
     */
    private var listener: ActionListener? = null

    private fun createPresenter() {
        val applicationContext = context?.applicationContext
        if (applicationContext != null) {
            presenter = createErrorPresenter(applicationContext, this)
        }
    }

    private fun getBinding(): LinearTextButtonBinding {
        return binding!!
    }

    private fun bindMessage() {
        // Runs after onCreate, so the message is already set or restored.
        getBinding().headingText.text = message
        getBinding().actionButton.setOnClickListener {
            onConfirmClicked(this, it)
        }
    }

    private fun onConfirmClicked(fragment: MessageFragment, view: View) {
        // Dismisses first, then notifies, so the listener runs while the dialog is already
        // closing.
        fragment.dismiss()
        fragment.listener?.onAction()
    }

    fun setListener(listener: ActionListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            // A missing saved value restores as an empty string.
            message = it.getString("saved_message_key") ?: ""
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LinearTextButtonBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.detachView()
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same key that onCreate reads back.
        outState.putString("saved_message_key", message)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is created before the message is bound, and attached only after the view
        // content is in place.
        createPresenter()
        bindMessage()
        presenter?.attachView()
    }
}
