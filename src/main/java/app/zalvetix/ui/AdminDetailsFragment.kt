/*
 * Shows an admin's view of one ZalveTix family account as a list, and routes user actions to a
 * presenter. The presenter calls back through the screen methods to push other controllers, update
 * the list, show dialogs or pop this screen. The account object goes to the presenter once, when
 * content is created, and is saved to and restored from the instance state bundle under one key.
 * Presenter and adapter are built only when an activity is present, so every call into them is
 * null-checked. The view binding exists only between onCreateView and onDestroyView, where it is
 * cleared.
 */
package app.zalvetix.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.resources.ResourceIds
import app.resources.StringIds
import app.platform.PackageInfoReader
import app.widget.DividerItemDecoration
import app.ui.binding.RecyclerProgressBinding
import com.bluelinelabs.conductor.Controller
import app.screens.Callback
import app.screens.DialogConfig
import app.invite.InviteFamilyMemberFragment
import app.screens.LoadingFragment
import com.bluelinelabs.conductor.RouterTransaction
import serialization.BundleSerializer
import app.widget.DismissListener
import zalvetix.ZalveTix
import zalvetix.FamilyMemberInvitation
import zalvetix.FamilyMember
import zalvetix.adapter.ZalveTixAdapter
import zalvetix.adapter.ZalveTixAdapterListener
import zalvetix.invitation.EditFamilyMemberInvitationFragment
import zalvetix.screen.ZalveTixAdminDetailsScreen
import zalvetix.screen.PresenterFactory
import zalvetix.ui.EditFamilyMemberFragment
import se.drareto.client.android.base.screen.BaseScreenFragment
import se.drareto.client.android.presenter.zalvetix.ZalveTixAdminDetailsPresenter

/**
 * The no-argument constructor is used when the screen is rebuilt; zalveTix then comes only
 * from onRestoreInstanceState, so reading it earlier throws.
 */
class AdminDetailsFragment() : BaseScreenFragment(), ZalveTixAdminDetailsScreen, ZalveTixAdapterListener {
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null outside that window.
     */
    private var binding: RecyclerProgressBinding? = null
    /**
     * Built in onContentCreated from the current activity, and stays null if no activity was
     * available then.
     */
    private var presenter: ZalveTixAdminDetailsPresenter? = null
    private var adapter: ZalveTixAdapter? = null
    /**
     * Must be set, by the one-argument constructor or by onRestoreInstanceState, before
     * onContentCreated or onSaveInstanceState reads it.
     */
    private lateinit var zalveTix: ZalveTix

    /**
     * Throws if read while no view exists, so only read it from view-lifetime callbacks.
     */
    private val viewBinding: RecyclerProgressBinding
        get() = binding!!

    companion object {
        /**
         * Both save and restore use this key, so they must stay in step.
         */
        private const val SAVED_FAMILY_ACCOUNT = "saved_family_account"
    }

    /**
     * Used for first navigation; zalveTix is set here and later saved so a rebuilt screen can
     * restore it.
     */
    constructor(zalveTix: ZalveTix) : this() {
        this.zalveTix = zalveTix
    }

    /**
     * The presenter has to exist before setupRecyclerView hands this screen to the adapter and
     * before onAttach starts the presenter. RETAIN_DETACH keeps the view when the controller
     * detaches, so returning to this screen reuses the list instead of rebuilding it.
     */
    override fun onContentCreated(view: View) {
        super.onContentCreated(view)
        setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH)
        setupPresenter()
        setupRecyclerView()
        presenter?.onAttach()
    }

    /**
     * Runs on every attach, including a return from a pushed screen, so the presenter reloads data
     * that may have been edited there.
     */
    override fun onAttach(view: View) {
        super.onAttach(view)
        presenter?.refresh()
    }

    override fun getDialogConfig(): DialogConfig {
        return DialogConfig(getStringResource(StringIds.family_account_title), null, true)
    }

    override fun onFamilyMemberClick(member: FamilyMember) {
        presenter?.onFamilyMemberClick(member)
    }

    override fun onInvitationClick(invitation: FamilyMemberInvitation) {
        presenter?.onInvitationClick(invitation)
    }

    override fun onAddMemberClick() {
        presenter?.onAddMemberClick()
    }

    override fun showInvitation(zalveTix: ZalveTix, invitation: FamilyMemberInvitation) {
        router.pushController(RouterTransaction.with(EditFamilyMemberInvitationFragment(zalveTix, invitation)))
    }

    override fun showAccountDetails(zalveTix: ZalveTix) {
        router.pushController(RouterTransaction.with(InviteFamilyMemberFragment(zalveTix)))
    }

    override fun showLoading() {
        router.pushController(RouterTransaction.with(LoadingFragment()))
    }

    override fun openZalveTix() {
        presenter?.openZalveTix()
    }

    override fun showError(message: String) {
        // Dismissing the error hands control to the presenter, which decides whether to close.
        showMessage(null, message, null, object : DismissListener {
            override fun onDismiss() {
                presenter?.close()
            }
        })
    }

    override fun showAccountUpdated(zalveTix: ZalveTix) {
        // Only the adapter's data changes; the list keeps its layout manager and decoration.
        adapter?.updateZalveTix(zalveTix)
    }

    override fun showMemberDetails(zalveTix: ZalveTix, familyMember: FamilyMember) {
        router.pushController(RouterTransaction.with(EditFamilyMemberFragment(zalveTix, familyMember)))
    }

    override fun close() {
        router.popCurrentController()
    }

    protected override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        registerContentListener()
        binding = RecyclerProgressBinding.inflate(inflater, container, false)
        val layout: RelativeLayout = viewBinding.root
        return layout
    }

    protected override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // The presenter is detached but not cleared; the next onContentCreated assigns a new one
        // when an activity is present.
        presenter?.onDetach()
        binding = null
    }

    protected override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        val bundle = savedInstanceState.getBundle(SAVED_FAMILY_ACCOUNT)
        // Expects the entry written by onSaveInstanceState; if the entry is missing, the !!
        // throws.
        zalveTix = BundleSerializer.decode(bundle!!, ZalveTix.serializer())
    }

    protected override fun onSaveInstanceState(outState: Bundle) {
        outState.putBundle(SAVED_FAMILY_ACCOUNT, BundleSerializer.encode(zalveTix, ZalveTix.serializer()))
    }

    override fun onCloseAccountClick() {
        presenter?.onCloseAccountClick()
    }

    override fun showLeaveConfirmation() {
        // Only the confirm button reaches the presenter, and dismissing the dialog does nothing.
        showConfirmDialog(
            getStringResource(StringIds.family_account_admin_details_leave_title),
            getStringResource(StringIds.family_account_admin_details_leave_description),
            getStringResource(StringIds.family_account_admin_details_leave_ok),
            getStringResource(StringIds.family_account_admin_details_leave_cancel),
            null,
            object : Callback {
                override fun onConfirm() {
                    presenter?.onConfirmCloseAccountClick()
                }

                override fun onDismiss() {
                }
            }
        )
    }

    private fun setupPresenter() {
        activity?.let {
            // The app version code is passed to the presenter as a string.
            presenter = PresenterFactory.createAdminDetailsPresenter(
                it.applicationContext,
                this,
                zalveTix,
                PackageInfoReader.getVersionCode(it).toString()
            )
        }
    }

    private fun setupRecyclerView() {
        activity?.let {
            viewBinding.list.layoutManager = LinearLayoutManager(it)
            val divider = ContextCompat.getDrawable(it, ResourceIds.divider)
            // If the divider drawable is missing, the list simply has no separators.
            if (divider != null) {
                viewBinding.list.addItemDecoration(DividerItemDecoration(divider))
            }
            adapter = ZalveTixAdapter(it, this)
            viewBinding.list.adapter = adapter
        }
    }
}
