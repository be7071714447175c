/*
 * Shows one message as a dialog fragment and lets a MessagePresenter drive it: newInstance
 * serializes the message into the arguments, onViewCreated decodes it, builds the presenter and
 * attaches it, and the presenter then calls the show, hide and set methods to fill the header,
 * image, texts and action button. Clicks go back to the presenter as close, back and more-info
 * events. A static id records which message is on screen from view creation until view
 * destruction, so callers can ask isShown before opening it again.
 */
package app.message.ui

import coil.Coil
import coil.request.ImageRequest
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.platform.PackageInfoReader
import app.resources.ColorResources
import app.resources.ResourceIds
import app.screens.WebPageFragment
import app.ui.binding.IncludedHeaderBinding
import serialization.BundleSerializer
import com.google.android.material.progressindicator.CircularProgressIndicatorSpec
import com.google.android.material.progressindicator.IndeterminateDrawable
import messages.Message
import messages.MessageId
import messagescreen.MessagePresenterFactory
import messagescreen.MessageView
import se.drareto.client.android.base.screen.BaseDialogFragment
import se.drareto.client.android.presenter.message.MessagePresenter

class MessageFragment : BaseDialogFragment(), MessageView {

    /**
     * Null until initPresenter runs with a context; every click and lifecycle call on it is
     * skipped while null.
     */
    private var presenter: MessagePresenter? = null
    /**
     * Set in onCreateView and cleared in onDestroyView, so view calls made outside that span do
     * nothing.
     */
    private var binding: IncludedHeaderBinding? = null

    override fun hideActionButton() {
        binding?.secondaryButton?.visibility = View.GONE
    }

    /**
     * Reuses a WebPageFragment already in the parent fragment manager under its tag, otherwise
     * builds a new one for linkUrl.
     */
    override fun openLink(linkUrl: String) {
        val manager = parentFragmentManager
        val factory = WebPageFragment
        val fragment = manager.findFragmentByTag(factory.tag) as? WebPageFragment
        this.showFragment(fragment ?: factory.newInstance("", linkUrl), factory.tag)
    }

    /**
     * The subject goes into bodyText and, in setBody, the body into subtitleText.
     */
    override fun setSubject(subject: String) {
        binding?.bodyText?.text = subject
    }

    override fun showSubject() {
        binding?.bodyText?.visibility = View.VISIBLE
    }

    override fun hideSubject() {
        binding?.bodyText?.visibility = View.GONE
    }

    override fun onRetry() {
        dismiss()
    }

    override fun showActionButton() {
        binding?.secondaryButton?.visibility = View.VISIBLE
    }

    /**
     * hideContent hides only the header root, so the second image keeps the visibility set here.
     */
    override fun showContent() {
        binding?.header?.root?.visibility = View.VISIBLE
        binding?.header?.secondImage?.visibility = View.VISIBLE
    }

    /**
     * Does nothing once the fragment is detached or its view destroyed; otherwise the image shows
     * a spinner placeholder and crossfades in when loaded.
     */
    override fun loadImage(imageUrl: String) {
        val activity = activity
        if (activity != null) {
            val circularProgressDrawable =
                IndeterminateDrawable.createCircularDrawable(activity, CircularProgressIndicatorSpec(
                    activity, null, 0,
                    ColorResources.PROGRESS_INDICATOR_STYLE
                ))
            val iconImage = binding?.iconImage
            if (iconImage != null) {
                val imageLoader = Coil.imageLoader(iconImage.context)
                val requestBuilder = ImageRequest.Builder(iconImage.context)
                    .data(imageUrl)
                    .target(iconImage)
                requestBuilder.crossfade(true)
                requestBuilder.placeholder(circularProgressDrawable) //placeholder
                imageLoader.enqueue(requestBuilder.build())
            }
        }
    }

    override fun hideImage() {
        binding?.iconImage?.visibility = View.GONE
    }

    override fun hideContent() {
        binding?.header?.root?.visibility = View.GONE
    }

    override fun showImage() {
        binding?.iconImage?.visibility = View.VISIBLE
    }

    override fun setBody(body: String) {
        binding?.subtitleText?.text = body
    }

    override fun hideBody() {
        binding?.subtitleText?.visibility = View.GONE
    }

    override fun showBody() {
        binding?.subtitleText?.visibility = View.VISIBLE
    }

    override fun centerSubject() {
        binding?.bodyText?.gravity = Gravity.CENTER_HORIZONTAL
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = IncludedHeaderBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    /**
     * The presenter is built and the shown id recorded before onAttach, so the presenter updates a
     * fully bound view and isShown is already true.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPresenter()
        shownMessageId = messageArgs.id
        bindClickListeners()
        presenter?.onAttach()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawableResource(
            ResourceIds.DIALOG_BACKGROUND
        )
    }

    /**
     * The presenter is detached first, then the shown id cleared, so isShown turns false once this
     * view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.onDetach()
        shownMessageId = null
        binding = null
    }

    /**
     * The header's first image closes, the primary button goes back and the secondary button asks
     * for more info.
     */
    private fun bindClickListeners() {
        binding?.header?.firstImage?.setOnClickListener { v: View? ->
            onPrimaryClick(v)
        }
        binding?.primaryButton?.setOnClickListener { v: View? ->
            onSecondaryClick(v)
        }
        binding?.secondaryButton?.setOnClickListener { v: View? ->
            onTertiaryClick(v)
        }
    }

    private fun initPresenter() {
        val context = context

        if (context != null) {
            val versionCode = PackageInfoReader.getVersionCode(context).toString()
            presenter =
                MessagePresenterFactory.create(
                    context.applicationContext,
                    this,
                    messageArgs, versionCode
            )
        }
    }

    /**
     * Decoded anew on each access; reading it fails unless the arguments hold a "saved_message"
     * bundle, as newInstance sets.
     */
    private val messageArgs: Message
        get() = BundleSerializer.decode(
            arguments?.getBundle("saved_message")!!, Message.Companion.serializer()
        )

    private fun onPrimaryClick(view: View?) {
        val p = presenter
        p?.onCloseClicked()
    }

    private fun onSecondaryClick(view: View?) {
        val p = presenter
        p?.onBackClicked()
    }

    private fun onTertiaryClick(view: View?) {
        val p = presenter
        p?.onMoreInfoClicked()
    }

    companion object {
        val tag: String = MessageFragment::class.java.name

        // Id of the message whose dialog is on screen, null while none is.
        private var shownMessageId: MessageId? = null

        /**
         * True only when the given message has the same id as the one currently on screen.
         */
        fun isShown(message: Message) = message.id == shownMessageId

        fun newInstance(message: Message): MessageFragment {
            val fragment = MessageFragment()
            fragment.arguments = bundleOf(
                "saved_message" to BundleSerializer.encode(
                    message, Message.Companion.serializer()
                )
            )
            return fragment
        }
    }
}
