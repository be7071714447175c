/*
 * Shows a one-button message dialog with an optional title and image. It is built by create and
 * restored from its Bundle after recreation. The OK button only dismisses. onDismiss then calls
 * the DismissListener set through setDismissListener, so the listener hears every dismissal, not
 * just OK clicks. linkifyMessage decides whether the message keeps the layout's link handling. The
 * class is open and its fields protected, so subclasses can set them.
 */
package se.drareto.client.android.base.screen

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.ButtonRowBinding
import app.widget.DismissListener

open class MessageDialogFragment : BaseDialogFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView. requireBinding throws outside that window.
     */
    private var binding: ButtonRowBinding? = null

    protected lateinit var message: String
    protected var title: String? = null
    protected var okButtonText: String? = null
    protected var linkifyMessage = true
    protected var imageResId: Int? = null

    /**
     * Not saved in the Bundle. A recreated dialog has no listener until setDismissListener is
     * called again, as BaseActivity2.showMessage does on each call.
     */
    private var dismissListener: DismissListener? = null

    private val requireBinding: ButtonRowBinding
        get() = binding!!

    fun setDismissListener(listener: DismissListener) {
        dismissListener = listener
    }

    private fun onOkClick(view: View) {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        savedInstanceState?.let {
            title = it.getString("saved_title_key") ?: ""
            message = it.getString("saved_message_key") ?: ""
            okButtonText = it.getString("saved_ok_button_text_key")
            // Defaults to true when the key is absent, which matches the field's own default.
            linkifyMessage = it.getBoolean("saved_linkify_message_key", true)
            // Like the confirm dialog, a missing image key leaves imageResId null instead of 0.
            if (it.containsKey("saved_image_res_id_key")) {
                imageResId = it.getInt("saved_image_res_id_key")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ButtonRowBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        dismissListener?.onDismiss()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putString("saved_message_key", message)
        outState.putString("saved_title_key", title)
        outState.putString("saved_ok_button_text_key", okButtonText)
        outState.putBoolean("saved_linkify_message_key", linkifyMessage)
        imageResId?.let { outState.putInt("saved_image_res_id_key", it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Clearing the movement method and auto-link mask turns off link detection and link
        // clicks. This runs before the text is set because the auto-link mask is applied when text
        // is assigned.
        if (!linkifyMessage) {
            requireBinding.messageText.movementMethod = null
            requireBinding.messageText.autoLinkMask = 0
        }

        title?.let {
            requireBinding.titleText.text = it
            requireBinding.titleText.visibility = View.VISIBLE
        } ?: run {
            requireBinding.titleText.visibility = View.GONE
        }

        requireBinding.messageText.text = message

        // A null okButtonText keeps the layout's default button label.
        okButtonText?.let {
            requireBinding.okButton.text = it
        }

        imageResId?.let {
            requireBinding.image.setImageResource(it)
            requireBinding.image.visibility = View.VISIBLE
            // When an image is shown, the title text is centered horizontally.
            requireBinding.titleText.gravity = Gravity.CENTER_HORIZONTAL
        } ?: run {
            requireBinding.image.visibility = View.GONE
        }

        requireBinding.okButton.setOnClickListener {
            onOkClick(it)
        }
    }

    companion object Factory {
        /**
         * The class name is the tag that BaseActivity2 uses to find an existing message dialog.
         */
        private val TAG: String = MessageDialogFragment::class.java.getName()
        val tag: String
            get() = TAG

        /** Create an instance of the MessageDialogFragment class with the given UI parameters */
        fun create(
            title: String?,
            message: String,
            okButtonText: String? = null,
            linkifyMessage: Boolean = true,
            imageResId: Int? = null
        ): MessageDialogFragment {
            val dialog = MessageDialogFragment()
            dialog.message = message
            dialog.title = title
            dialog.okButtonText = okButtonText
            dialog.linkifyMessage = linkifyMessage
            dialog.imageResId = imageResId
            return dialog
        }
    }
}
