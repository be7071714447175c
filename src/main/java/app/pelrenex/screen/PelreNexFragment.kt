/*
 * Shows a confirm dialog with a title, a message whose web links can be tapped, an accept button
 * and a decline button. The boundary-crossed id and the message arrive through newInstance, are
 * written to the instance-state bundle and are read back in onCreate. onViewCreated builds the
 * presenter from that id and attaches it. Accept is passed to the presenter. closeScreen, the
 * screen callback, notifies the listener and then dismisses the dialog.
 */
package app.pelrenex.screen

import android.os.Bundle
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.pelrenex.PelreNexPresenterFactory
import app.pelrenex.PelreNexScreen
import app.platform.PackageInfoReader
import app.resources.ResourceIds2
import app.ui.binding.ConfirmDialogBinding
import pelrenex.PelreNexListener
import se.drareto.client.android.base.screen.BaseDialogFragment
import se.drareto.client.android.presenter.pelrenex.PelreNexPresenter

class PelreNexFragment : BaseDialogFragment(), PelreNexScreen {

    /**
     * Non-null only between onCreateView and onDestroyView; getBinding throws outside that span.
     */
    private var binding: ConfirmDialogBinding? = null
    private lateinit var presenter: PelreNexPresenter

    private var pelreNexListener: PelreNexListener? = null
    /**
     * Set by newInstance or restored from the saved bundle; while it is null, initPresenter
     * creates no presenter.
     */
    private var localBoundaryCrossedId: Long? = null
    private var message: String? = null

    companion object {
        private val TAG: String = PelreNexFragment::class.java.name

        val tag get() = TAG

        /**
         * The values go into plain fields instead of fragment arguments, so they survive
         * recreation only through onSaveInstanceState.
         */
        fun newInstance(localBcFeeId: Long, message: String): PelreNexFragment =
            PelreNexFragment().apply {
                localBoundaryCrossedId = localBcFeeId
                this.message = message
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            // A missing key reads as 0, which matches the 0L written when the id was null.
            localBoundaryCrossedId = it.getLong("saved_local_boundary_crossed_id")
            message = it.getString("saved_message")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ConfirmDialogBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A null id is stored as 0L, so after a restore the id is 0 instead of null.
        outState.putLong("saved_local_boundary_crossed_id", localBoundaryCrossedId ?: 0L)
        outState.putString("saved_message", message)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPresenter()
        // attachView needs initPresenter to have assigned the lateinit presenter, which happens
        // only when the id is non-null and a context is attached.
        presenter.attachView()
        getBinding().apply {
            tvTitle.text = getString(ResourceIds2.pelreNexTitle)
            // The mask is set before the text because link detection runs when the text is
            // assigned.
            tvMessage.autoLinkMask = Linkify.WEB_URLS
            tvMessage.text = message
            btnPrimary.text = getString(ResourceIds2.acceptButtonText)
            btnPrimary.setOnClickListener(::onAcceptClicked)
            btnSecondary.setOnClickListener(::onDeclineClicked)
        }
    }

    private fun initPresenter() {
        localBoundaryCrossedId?.let { boundaryCrossedId ->
            context?.apply {
                val versionCode = PackageInfoReader.getVersionCode(this).toString()
                presenter = PelreNexPresenterFactory.create(
                    applicationContext, this@PelreNexFragment,
                    boundaryCrossedId, versionCode
                )
            }
        }
    }

    private fun onAcceptClicked(view: View?) {
        presenter.onAcceptClick()
    }

    /**
     * Dismisses without telling the listener; only closeScreen reports acceptance.
     */
    private fun onDeclineClicked(view: View?) = dismiss()

    private fun getBinding() = binding!!

    override fun closeScreen() {
        pelreNexListener?.onAccepted()
        dismiss()
    }

    /**
     * The listener is held in a plain field and is not saved, so it has to be set again after the
     * fragment is recreated.
     */
    fun setListener(listener: PelreNexListener) {
        this.pelreNexListener = listener
    }
}
