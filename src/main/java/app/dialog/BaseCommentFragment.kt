/*
 * Hosts a dialog where the user adds or edits a note on a parking, and leaves the parking data to
 * subclasses through three abstract properties. onCreateView inflates the binding. onViewCreated
 * then builds the presenter from those properties, starts it, wires the field and buttons, and
 * fills in the starting text. onDestroyView stops the presenter and drops the binding. The
 * presenter answers through the screen methods, and a submitted comment closes the dialog and goes
 * to the listener.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import app.comment.AddCommentPresenterFactory
import app.comment.AddCommentScreen
import app.comment.CommentListener
import app.platform.PackageInfoReader
import app.resources.ResourceIds2
import app.ui.binding.TextEntryBinding
import app.widget.SimpleTextWatcher
import se.drareto.client.android.base.screen.BaseDialogFragment
import se.drareto.client.android.presenter.comment.AddCommentPresenter

abstract class BaseCommentFragment : BaseDialogFragment(), AddCommentScreen {

    private var _binding: TextEntryBinding? = null
    private lateinit var presenter: AddCommentPresenter
    private var listener: CommentListener? = null
    /**
     * Valid only between onCreateView and onDestroyView, because outside that window the backing
     * field is null and the non-null assertion throws.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = TextEntryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onDestroy()
        _binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        hideKeyboard(binding.dialogAddCommentInputEditText)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let {
            presenter = AddCommentPresenterFactory.create(
                applicationContext = it.applicationContext,
                screen = this,
                parkingId = parkingId,
                isCyraTo = isCyraTo,
                versionCode = PackageInfoReader.getVersionCode(it).toString(),
            )
            presenter.start()
        }

        // Every edit to the field is reported to the presenter through onCancel.
        binding.dialogAddCommentInputEditText.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                presenter.onCancel()
            }
        })

        // The negative button submits the typed text and the positive button only dismisses the
        // dialog.
        binding.negativeButton.setOnClickListener(::onSubmitClick)
        binding.positiveButton.setOnClickListener(::onCancelClick)

        // A non-empty existing note switches the title and submit label to the edit wording and
        // pre-fills the field. For example, a saved note of 12 characters puts the caret at
        // position 12, after its last character.
        if (!commentText.isNullOrEmpty()) {
            binding.messageText.setText(ResourceIds2.editComment)
            binding.negativeButton.setText(ResourceIds2.editComment)
            binding.dialogAddCommentInputEditText.setText(commentText)
            binding.dialogAddCommentInputEditText.setSelection(
                binding.dialogAddCommentInputEditText.text?.length ?: 0,
            )
        } else {
            binding.messageText.setText(ResourceIds2.addComment)
            binding.negativeButton.setText(ResourceIds2.addComment)
        }

        focusInput(binding.dialogAddCommentInputEditText)
    }

    private fun onSubmitClick(view: View) {
        presenter.submitComment(binding.dialogAddCommentInputEditText.text.toString())
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    override fun showLoading() {
        binding.textInputLayout.error = getString(ResourceIds2.commentError)
    }

    /**
     * Closes the dialog first, then hands the submitted comment to the listener if one has been
     * set.
     */
    override fun showMessage(comment: String) {
        dismiss()
        listener?.onCommentSubmitted(comment)
    }

    internal fun setListener(listener: CommentListener) {
        this.listener = listener
    }

    /**
     * Removes the error text from the input layout.
     */
    override fun dismissScreen() {
        binding.textInputLayout.error = null
    }

    /**
     * Read in onViewCreated, so a subclass must hold its parking data before the view is created.
     */
    abstract val commentText: String?

    abstract val parkingId: Long

    abstract val isCyraTo: Boolean

    // Shows the keyboard once the view has been laid out.
    private fun focusInput(view: View?) = view?.post { showKeyboard(view) }

    /**
     * Focus is requested first, then the input method service, when it can be obtained, is asked
     * to show the keyboard for that view.
     */
    private fun showKeyboard(view: View) {
        view.requestFocus()
        (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.showSoftInput(
            view,
            0,
        )
    }
}
