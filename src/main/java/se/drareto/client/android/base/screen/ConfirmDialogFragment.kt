/*
 * Shows a confirmation dialog with a message, an optional title, an optional image and positive
 * and negative buttons. Callers build it with create, which fills the private fields directly, and
 * attach a Callback through setListener. Each button dismisses the dialog and then calls onConfirm
 * or onDismiss. onSaveInstanceState writes the fields to the Bundle and onCreate reads them back,
 * because a recreated fragment starts without the values that create set. The view binding exists
 * only between onCreateView and onDestroyView.
 */
package se.drareto.client.android.base.screen

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.ConfirmDialogBinding
import app.screens.Callback

class ConfirmDialogFragment : BaseDialogFragment() {
    /**
     * Null outside the view lifecycle, and requireBinding throws if it is read then.
     */
    private var binding: ConfirmDialogBinding? = null

    private lateinit var message: String
    private var title: String? = null
    private lateinit var positiveButtonText: String
    private var negativeButtonText: String? = null
    private var imageResId: Int? = null

    /**
     * Not written to the saved state. After recreation the buttons only dismiss until setListener
     * is called again.
     */
    private var listener: Callback? = null

    private val requireBinding: ConfirmDialogBinding
        get() = binding!!

    fun setListener(listener: Callback) {
        this.listener = listener
    }

    private fun onPositiveClick(v: View) {
        dismiss()
        listener?.onConfirm()
    }

    private fun onNegativeClick(v: View) {
        dismiss()
        listener?.onDismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        savedInstanceState?.let {
            title = it.getString("saved_title_key")
            message = it.getString("saved_message_key") ?: ""
            positiveButtonText = it.getString("saved_positive_button_text_key") ?: ""
            negativeButtonText = it.getString("saved_negative_button_text_key")
            // The image key is only written when an image was set. Checking containsKey keeps
            // imageResId null instead of taking getInt's default of 0.
            if (it.containsKey("saved_image_res_id_key")) {
                imageResId = it.getInt("saved_image_res_id_key")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ConfirmDialogBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putString("saved_message_key", message)
        outState.putString("saved_title_key", title)
        outState.putString("saved_positive_button_text_key", positiveButtonText)
        outState.putString("saved_negative_button_text_key", negativeButtonText)
        imageResId?.let { outState.putInt("saved_image_res_id_key", it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null title hides the title view instead of leaving it empty.
        title?.let {
            requireBinding.titleText.text = it
            requireBinding.titleText.visibility = View.VISIBLE
        } ?: run {
            requireBinding.titleText.visibility = View.GONE
        }
        requireBinding.messageText.text = message
        imageResId?.let {
            requireBinding.image.setImageResource(it)
            requireBinding.image.visibility = View.VISIBLE
            // When an image is shown, the title text is centered horizontally.
            requireBinding.titleText.gravity = Gravity.CENTER_HORIZONTAL
        } ?: run {
            requireBinding.image.visibility = View.GONE
        }
        requireBinding.positiveButton.text = positiveButtonText
        requireBinding.positiveButton.setOnClickListener {
            onPositiveClick(it)
        }
        // A null negative text keeps the layout's default label. The button is still shown and
        // still dismisses on click.
        negativeButtonText?.let {
            requireBinding.negativeButton.text = it
        }
        requireBinding.negativeButton.setOnClickListener {
            onNegativeClick(it)
        }
    }

    companion object Factory {
        /**
         * The class name doubles as the fragment tag used to find the dialog.
         */
        private val TAG: String = ConfirmDialogFragment::class.java.getName()
        val tag: String
            get() = TAG

        /** Create an instance of the ConfirmDialogFragment class with the given UI parameters */
        fun create(
            title: String?, message: String, positiveButtonText: String,
            negativeButtonText: String? = null, imageResId: Int? = null
        ): ConfirmDialogFragment {
            val dialog = ConfirmDialogFragment()
            dialog.message = message
            dialog.title = title
            dialog.positiveButtonText = positiveButtonText
            dialog.negativeButtonText = negativeButtonText
            dialog.imageResId = imageResId
            return dialog
        }
    }
}
