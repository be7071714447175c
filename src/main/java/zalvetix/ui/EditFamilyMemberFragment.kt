/*
 * Shows one family member of a ZalveTix on the info-screen layout and hands user actions to an
 * EditFamilyMemberPresenter. The two domain objects arrive through the secondary constructor, are
 * written as nested bundles in onSaveInstanceState and are decoded back in onRestoreInstanceState.
 * Each time content is created, the presenter is rebuilt from them plus the app's version code,
 * the delete button is wired, and the presenter is attached. onDestroyView detaches the presenter
 * and drops the binding. The presenter drives the screen back through the EditFamilyMemberScreen
 * callbacks, which only change texts and visibilities on the binding or pop the router.
 */
package zalvetix.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.platform.PackageInfoReader
import app.resources.ResourceIds2
import app.screens.DialogConfig
import app.ui.binding.InfoScreenBinding
import zalvetix.ZalveTix
import zalvetix.FamilyMember
import zalvetix.screen.EditFamilyMemberScreen
import zalvetix.screen.PresenterFactory
import serialization.BundleSerializer
import se.drareto.client.android.base.screen.BaseScreenFragment
import se.drareto.client.android.presenter.zalvetix.EditFamilyMemberPresenter

class EditFamilyMemberFragment() : BaseScreenFragment(), EditFamilyMemberScreen {

    private lateinit var zalveTix: ZalveTix
    /**
     * Both lateinit fields must be set by the two-argument constructor or by
     * onRestoreInstanceState before content is created; reading them while unset throws.
     */
    private lateinit var familyMember: FamilyMember
    private var presenter: EditFamilyMemberPresenter? = null
    private var binding: InfoScreenBinding? = null
    /**
     * Throws unless called between onCreateView and onDestroyView, while binding is non-null.
     */
    private val getBinding: InfoScreenBinding
        get() = binding!!

    constructor(zalveTix: ZalveTix, familyMember: FamilyMember) : this() {
        this.zalveTix = zalveTix
        this.familyMember = familyMember
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        registerContentListener()
        binding = InfoScreenBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    /**
     * The presenter is built and attached each time the content view is created; onDestroyView has
     * detached the previous one.
     */
    override fun onContentCreated(view: View) {
        super.onContentCreated(view)
        initPresenter()
        setupViews()
        presenter?.onAttach()
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        presenter?.onDetach()
        // Cleared after detaching, so getBinding throws from here until the next onCreateView.
        binding = null
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // The non-null assertion throws if the saved bundle lacks either entry.
        zalveTix =
            savedInstanceState.getBundle(SAVED_FAMILY_ACCOUNT)
                ?.let { BundleSerializer.decode(it, ZalveTix.serializer()) }!!

        familyMember =
            savedInstanceState.getBundle(SAVED_FAMILY_MEMBER)
                ?.let { BundleSerializer.decode(it, FamilyMember.serializer()) }!!
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBundle(
            SAVED_FAMILY_ACCOUNT,
            BundleSerializer.encode(zalveTix, ZalveTix.serializer())
        )
        outState.putBundle(
            SAVED_FAMILY_MEMBER,
            BundleSerializer.encode(familyMember, FamilyMember.serializer())
        )
    }

    private fun initPresenter() {
        val context = activity
        // With no activity the presenter is not rebuilt, and the delete click then calls whatever
        // presenter is already held, if any.
        if (context != null) {
            val versionCode = PackageInfoReader.getVersionCode(context).toString()
            presenter = PresenterFactory.createEditMemberPresenter(
                context.applicationContext,
                this,
                zalveTix,
                familyMember,
                versionCode,
            )
        }
    }

    private fun setupViews() {
        getBinding.actionButton.text = getStringResource(ResourceIds2.deleteFamilyMember)
        getBinding.actionButton.setOnClickListener { presenter?.onDeleteClicked() }
    }

    override fun showLoading() {
        getBinding.footerText.visibility = View.GONE
    }

    override fun showMessage(name: String) {
        getBinding.titleText.text = name
    }

    /**
     * The argument is written into the footer, which showLoading hides.
     */
    override fun showNameError(email: String) {
        getBinding.footerText.text = email
    }

    override fun showMemberRemoved() {
        // Removal hides the action button and image; showSaved shows both again.
        getBinding.actionButton.visibility = View.GONE
        getBinding.imageView1.visibility = View.GONE
    }

    override fun showSaved() {
        getBinding.actionButton.visibility = View.VISIBLE
        getBinding.imageView1.visibility = View.VISIBLE
    }

    override fun showRemoveConfirmation() {
        getBinding.titleText.visibility = View.GONE
    }

    override fun close() {
        router.popCurrentController()
    }

    override fun getDialogConfig(): DialogConfig? {
        return DialogConfig(
            getStringResource(ResourceIds2.editFamilyMemberTitle),
            null,
            true
        )
    }

    companion object {
        /**
         * Both onSaveInstanceState and onRestoreInstanceState use these bundle keys; changing one
         * breaks restoring older saved state.
         */
        private const val SAVED_FAMILY_ACCOUNT = "saved_family_account"
        private const val SAVED_FAMILY_MEMBER = "saved_family_member"
    }
}
