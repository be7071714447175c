/*
 * Shows a member's view of one ZalveTix family account in a profile layout, with one button that
 * asks the presenter to leave the account. The presenter drives the screen through its callbacks:
 * it fills two text views, shows a leave confirmation dialog or pops the controller. The account
 * is saved and restored through the instance state bundle. The presenter and view binding follow
 * the same create and destroy points as the view.
 */
package app.zalvetix.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import app.resources.StringIds
import app.ui.binding.ProfileBinding
import app.platform.PackageInfoReader
import app.screens.Callback
import app.screens.DialogConfig
import serialization.BundleSerializer
import zalvetix.ZalveTix
import zalvetix.screen.ZalveTixMemberDetailsScreen
import zalvetix.screen.PresenterFactory
import se.drareto.client.android.base.screen.BaseScreenFragment
import se.drareto.client.android.presenter.zalvetix.ZalveTixMemberDetailsPresenter

/**
 * The no-argument constructor is for rebuilding; zalveTix then comes only from
 * onRestoreInstanceState.
 */
class MemberDetailsFragment() : BaseScreenFragment(), ZalveTixMemberDetailsScreen {
    /**
     * Not null only between onCreateView and onDestroyView.
     */
    private var binding: ProfileBinding? = null
    private var presenter: ZalveTixMemberDetailsPresenter? = null
    /**
     * Set by the one-argument constructor or from restored state; reading it before either throws.
     */
    private lateinit var zalveTix: ZalveTix

    /**
     * Throws when read outside the view's lifetime.
     */
    private val viewBinding: ProfileBinding
        get() = binding!!

    companion object {
        private const val SAVED_FAMILY_ACCOUNT = "saved_family_account"
    }

    constructor(zalveTix: ZalveTix) : this() {
        this.zalveTix = zalveTix
    }

    override fun onContentCreated(view: View) {
        super.onContentCreated(view)
        // The presenter must exist before the click listeners and onAttach, or clicks and first
        // callbacks would reach null.
        setupPresenter()
        setupClickListener()
        presenter?.onAttach()
    }

    protected override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        registerContentListener()
        binding = ProfileBinding.inflate(inflater, container, false)
        val view: ScrollView = viewBinding.root
        return view
    }

    protected override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // The presenter is detached and the binding dropped; both are rebuilt on the next
        // onCreateView and onContentCreated.
        presenter?.onDetach()
        binding = null
    }

    protected override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        val bundle = savedInstanceState.getBundle(SAVED_FAMILY_ACCOUNT)
        // Needs the entry that onSaveInstanceState wrote under the same key; if it is missing, the
        // !! throws.
        zalveTix = BundleSerializer.decode(bundle!!, ZalveTix.serializer())
    }

    protected override fun onSaveInstanceState(outState: Bundle) {
        outState.putBundle(SAVED_FAMILY_ACCOUNT, BundleSerializer.encode(zalveTix, ZalveTix.serializer()))
    }

    override fun showMessage(zalveTixName: String) {
        // Puts the given name into the emailText view unchanged.
        viewBinding.emailText.text = zalveTixName
    }

    override fun showLeaveError(zalveTixAdmin: String) {
        // Fills nameText by formatting the leave message string with the admin's name as its
        // argument.
        viewBinding.nameText.text = String.format(
            getStringResource(StringIds.family_account_leave_message),
            zalveTixAdmin
        )
    }

    override fun showInviteError(zalveTixName: String) {
        // The account name is formatted into the dialog text; only confirm calls the presenter,
        // and dismiss is ignored.
        showConfirmDialog(
            getStringResource(StringIds.family_account_leave_title),
            String.format(getStringResource(StringIds.family_account_leave_description), zalveTixName),
            getStringResource(StringIds.family_account_leave_ok),
            getStringResource(StringIds.family_account_leave_cancel),
            null,
            object : Callback {
                override fun onConfirm() {
                    presenter?.onConfirmLeaveAccountButtonClick()
                }

                override fun onDismiss() {
                }
            }
        )
    }

    override fun getDialogConfig(): DialogConfig {
        return DialogConfig(getStringResource(StringIds.family_account_title), null, true)
    }

    override fun close() {
        router.popCurrentController()
    }

    private fun setupPresenter() {
        activity?.let {
            // With no activity the presenter stays null, and every later presenter call is
            // skipped.
            presenter = PresenterFactory.createMemberDetailsPresenter(
                it.applicationContext,
                this,
                zalveTix,
                PackageInfoReader.getVersionCode(it).toString()
            )
        }
    }

    private fun setupClickListener() {
        // Taps on editButton go to the presenter's leave handler; with no presenter they do
        // nothing.
        viewBinding.editButton.setOnClickListener { presenter?.onLeaveAccountClick() }
    }
}
