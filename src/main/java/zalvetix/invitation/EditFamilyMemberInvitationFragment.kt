/*
 * Shows a family member invitation on an info screen and lets the user revoke it through a
 * presenter. The fragment is built with the account and the invitation, or built empty and filled
 * later from saved state. onSaveInstanceState writes both as nested Bundles through
 * BundleSerializer, and onRestoreInstanceState reads them back. When content is created, the
 * fragment builds the presenter, styles the views, then calls onAttach. onDestroyView detaches the
 * presenter and drops the binding. The presenter calls back through showLoading, showMessage and
 * close, and getDialogConfig supplies a cancelable title.
 */
package zalvetix.invitation

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.platform.PackageInfoReader
import app.resources.ColorRes
import app.resources.ResourceIds
import app.screens.DialogConfig
import serialization.BundleSerializer
import app.ui.binding.InfoScreenBinding
import zalvetix.FamilyMemberInvitation
import zalvetix.ZalveTix
import zalvetix.screen.EditFamilyMemberInvitationScreen
import zalvetix.screen.PresenterFactory
import se.drareto.client.android.base.screen.BaseScreenFragment
import se.drareto.client.android.presenter.zalvetix.EditFamilyMemberInvitationPresenter

class EditFamilyMemberInvitationFragment : BaseScreenFragment, EditFamilyMemberInvitationScreen {

  private var _binding: InfoScreenBinding? = null
  private var presenter: EditFamilyMemberInvitationPresenter? = null

  private lateinit var zalveTix: ZalveTix
  private lateinit var familyMemberInvitation: FamilyMemberInvitation

  /**
   * Leaves zalveTix and familyMemberInvitation unset. Reading either before onRestoreInstanceState
   * fills them throws UninitializedPropertyAccessException.
   */
  constructor() : super()

  constructor(
    zalveTix: ZalveTix,
    familyMemberInvitation: FamilyMemberInvitation,
  ) : this() {
    this.zalveTix = zalveTix
    this.familyMemberInvitation = familyMemberInvitation
  }

  private fun onPrimaryButtonClick(view: View) {
    presenter?.onRevokeClicked()
  }

  /**
   * Builds the presenter only while an activity is present. Otherwise presenter stays null and
   * every later presenter?. call does nothing. The version code is read from the activity and
   * passed as a string.
   */
  private fun initPresenter() {
    activity?.run {
      presenter = PresenterFactory.createEditInvitationPresenter(
        applicationContext,
        this@EditFamilyMemberInvitationFragment,
        zalveTix,
        familyMemberInvitation,
        PackageInfoReader.getVersionCode(this).toString(),
      )
    }
  }

  /**
   * Order matters here. The presenter must exist before onAttach, and setupViews reads binding,
   * which must already be set or its getter throws.
   */
  override fun onContentCreated(view: View) {
    super.onContentCreated(view)

    initPresenter()
    setupViews()
    presenter?.onAttach()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup,
    savedInstanceState: Bundle?,
  ): View {
    registerContentListener()

    _binding = InfoScreenBinding.inflate(inflater, container, false)

    return binding.root
  }

  /**
   * Detaches the presenter before clearing the binding. Any later showLoading or showMessage call
   * would throw NullPointerException through the binding getter.
   */
  override fun onDestroyView(view: View) {
    super.onDestroyView(view)

    presenter?.onDetach()
    _binding = null
  }

  /**
   * Both keys are required: the !! throws if either nested Bundle is missing.
   */
  override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    zalveTix = savedInstanceState.getBundle(BUNDLE_KEY_FAMILY_ACCOUNT)!!.run {
      BundleSerializer.decode(bundle = this, ZalveTix.serializer())
    }
    familyMemberInvitation = savedInstanceState.getBundle(BUNDLE_KEY_FAMILY_MEMBER_INVITATION)!!.run {
      BundleSerializer.decode(bundle = this, FamilyMemberInvitation.serializer())
    }
  }

  /**
   * Each value goes into its own nested Bundle under the key that onRestoreInstanceState reads. If
   * either lateinit field is still unset here, the read throws.
   */
  override fun onSaveInstanceState(outState: Bundle) {
    outState.putBundle(
      BUNDLE_KEY_FAMILY_ACCOUNT,
      BundleSerializer.encode(zalveTix, ZalveTix.serializer()),
    )
    outState.putBundle(
      BUNDLE_KEY_FAMILY_MEMBER_INVITATION,
      BundleSerializer.encode(
        familyMemberInvitation,
        FamilyMemberInvitation.serializer(),
      ),
    )
  }

  /**
   * Non-null view of _binding. It is valid only between onCreateView and onDestroyView and throws
   * NullPointerException outside that window.
   */
  private val binding
    get() = _binding!!

  /**
   * The accent tint for the icon, footer and title is applied only while an activity is present.
   * The button text and click handler are set either way.
   */
  private fun setupViews() {
    activity?.run {
      val iconColor = ContextCompat.getColor(this, ColorRes.accent)

      binding.imageView2.imageTintList = ColorStateList.valueOf(iconColor)
      binding.footerText.setTextColor(iconColor)
      binding.titleText.setTextColor(iconColor)
    }

    binding.actionButton.setText(getStringResource(ResourceIds.invitationActionButton))
    binding.actionButton.setOnClickListener(this::onPrimaryButtonClick)
  }

  /**
   * Hides only the footer text, and nothing in this class shows it again.
   */
  override fun showLoading() {
    binding.footerText.visibility = View.GONE
  }

  override fun showMessage(email: String) {
    binding.titleText.text = email
  }

  override fun getDialogConfig() = DialogConfig(
    title = getStringResource(ResourceIds.editInvitationTitle),
    iconRes = null,
    cancelable = true,
  )

  override fun close() {
    router.popCurrentController()
  }

  companion object {

    /**
     * Shared by save and restore, so renaming a key stops earlier saved state from being read.
     */
    private const val BUNDLE_KEY_FAMILY_ACCOUNT = "saved_family_account"
    private const val BUNDLE_KEY_FAMILY_MEMBER_INVITATION = "saved_family_member_invitation"
  }
}
