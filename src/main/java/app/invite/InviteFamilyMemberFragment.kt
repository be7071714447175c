/*
 * Collects an invite's email and phone number, hands each edit to the presenter for validation,
 * and submits both when the button is pressed. The base class calls onCreateView first, which
 * inflates the binding. onContentCreated then builds the presenter, wires the listeners and
 * attaches the view. onDestroyView undoes this. The presenter drives the UI back through the
 * screen callbacks, which toggle visibility, set text or set errors. Contact picking goes out
 * through startActivityForResult and comes back in onActivityResult, keyed by request code. The
 * ZalveTix value arrives through the constructor or from saved state, and onSaveInstanceState
 * writes it out.
 */
package app.invite

import android.animation.LayoutTransition
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.resources.ResourceIds
import app.screens.DialogConfig
import app.platform.PackageInfoReader
import app.ui.binding.LoginFormBinding
import app.widget.DrawableClickListener
import app.widget.SimpleTextWatcher
import com.google.android.material.textfield.TextInputEditText
import zalvetix.ZalveTix
import zalvetix.screen.InviteFamilyMemberScreen
import zalvetix.screen.PresenterFactory
import serialization.BundleSerializer
import se.drareto.client.android.base.screen.BaseScreenFragment
import se.drareto.client.android.presenter.zalvetix.InviteFamilyMemberPresenter

class InviteFamilyMemberFragment() : BaseScreenFragment(), InviteFamilyMemberScreen {

    /**
     * Set either by the secondary constructor or by onRestoreInstanceState. When the system
     * recreates the fragment through the no-arg constructor, only the restore path sets it, and
     * any read before that throws.
     */
    private lateinit var zalveTix: ZalveTix

    constructor(zalveTix: ZalveTix) : this () {
        this.zalveTix = zalveTix
    }

    /**
     * Non-null only between onCreateView and onDestroyView, so getBinding throws a
     * NullPointerException if called outside that window.
     */
    private var binding: LoginFormBinding? = null

    private fun getBinding() = binding!!

    /**
     * Stays null if no activity was attached when createPresenter ran, which is why every use is a
     * safe call.
     */
    private var presenter: InviteFamilyMemberPresenter? = null

    override fun onContentCreated(view: View) {
        super.onContentCreated(view)
        // The presenter must exist before the listeners are set so that text events reach it.
        // attachView runs last, once the listeners are in place.
        createPresenter()
        setUpListeners()
        presenter?.attachView()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup,
            savedViewState: Bundle?
    ): View {
        registerContentListener()
        binding = LoginFormBinding.inflate(inflater,container,false)
        return getBinding().root
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // The presenter is destroyed while the binding still exists. The binding is then released
        // so the view hierarchy is not retained.
        presenter?.onDestroy()
        binding = null
    }

    private fun createPresenter() {
        activity?.let {
            // The app's version code is passed to the factory as a string.
            val appVersion = PackageInfoReader.getVersionCode(it).toString()
            presenter = PresenterFactory.createInvitePresenter(
                it.applicationContext,
                this,
                zalveTix,
                appVersion
            )
        }
    }

    override fun getDialogConfig(): DialogConfig {
        return DialogConfig(
            title = getStringResource(ResourceIds.invite_dialog_success_message),
            iconRes = null,
            cancelable = true
        )
    }

    override fun close() {
        router.popCurrentController()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // Expects the nested bundle that onSaveInstanceState wrote under the same key. If that
        // bundle is missing, the !! throws.
        zalveTix = BundleSerializer.decode(savedInstanceState.getBundle(SAVED_FAMILY_ACCOUNT_KEY)!!, ZalveTix.serializer())
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBundle(SAVED_FAMILY_ACCOUNT_KEY, BundleSerializer.encode(zalveTix, ZalveTix.serializer()))
    }

    override fun goBack() {
        hideKeyboard(getBinding().emailInput)
        hideKeyboard(getBinding().passwordInput)
    }

    /**
     * The touch listeners handle taps on the field drawables without calling performClick, which
     * is why this lint warning is suppressed.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setUpListeners() {
        getBinding().emailInput.addTextChangedListener(object: SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                presenter?.validateEmail(editable?.toString())
            }
        })
        // A tap on the email field's drawable asks the presenter to start a contact pick.
        getBinding().emailInput.setOnTouchListener(EmailClearListener(getBinding().emailInput))

        getBinding().passwordInput.addTextChangedListener(object: SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                presenter?.validatePhone(editable?.toString())
            }
        })

        getBinding().passwordInput.setOnTouchListener(PhoneClearListener(getBinding().passwordInput))

        getBinding().loginButton.setOnClickListener {
            onInviteClicked()
        }

        setUpLayoutTransition()
    }

    private fun onInviteClicked() {
        // Both fields are sent as raw text, so empty strings can reach the presenter.
        presenter?.submitInvite(getBinding().emailInput.text.toString(), getBinding().passwordInput.text.toString())
    }

    private fun setUpLayoutTransition() {
        val layoutTransitionListener = object: LayoutTransition.TransitionListener {
            override fun startTransition(transition: LayoutTransition?, container: ViewGroup?, view: View?, transitionType: Int) {
                // Whenever a layout change starts while the email layout is GONE, focus moves to
                // the phone layout. For example, showInviteDialog hides emailLayout, and the
                // transition that follows moves focus to passwordLayout.
                if(getBinding().emailLayout.visibility == View.GONE)
                    getBinding().passwordLayout.requestFocus()
            }

            override fun endTransition(transition: LayoutTransition?, container: ViewGroup?, view: View?, transitionType: Int) {

            }
        }
        // Requires contentLayout to have a LayoutTransition set. Otherwise this call fails on
        // null.
        getBinding().contentLayout.layoutTransition.addTransitionListener(layoutTransitionListener)
    }

    override fun showLoading() {
        getBinding().passwordLayout.visibility = View.VISIBLE
        getBinding().titleText.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        getBinding().emailLayout.error = null
    }

    override fun showProgress() {
        getBinding().emailLayout.error = getStringResource(ResourceIds.title_loading)
    }

    override fun showMessage(phoneNumber: String) {
        getBinding().passwordInput.setText(phoneNumber)
    }

    override fun showEmailError(email: String) {
        getBinding().emailInput.setText(email)
    }

    override fun showContacts() {
        val contactPicker = Intent(Intent.ACTION_PICK)
        contactPicker.type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
        // Only phone-number rows can be picked. The result returns to onActivityResult tagged with
        // code 101.
        startActivityForResult(contactPicker, PHONE_CONTACT_REQUEST_CODE)
    }

    override fun showContactPicker() {
        val contactPicker = Intent(Intent.ACTION_PICK)
        contactPicker.type = ContactsContract.CommonDataKinds.Email.CONTENT_TYPE
        // Only email rows can be picked. The result returns tagged with code 100.
        startActivityForResult(contactPicker, EMAIL_CONTACT_REQUEST_CODE)
    }

    override fun showInviteSent() {
        getBinding().emailLayout.visibility = View.VISIBLE
        getBinding().titleText.visibility = View.VISIBLE
    }

    override fun showInviteDialog() {
        getBinding().emailLayout.visibility = View.GONE
        getBinding().titleText.visibility = View.GONE
    }

    override fun showNameRequired() {
        getBinding().passwordLayout.visibility = View.GONE
        getBinding().titleText.visibility = View.GONE
    }


    /**
     * A cancelled result or any other request code is ignored, so the presenter is not called.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if(requestCode == EMAIL_CONTACT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            onEmailContactPicked(data)
        } else if(requestCode == PHONE_CONTACT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            onPhoneContactPicked(data)
        }
    }

    private fun onEmailContactPicked(data: Intent?) {
        val email = queryContactColumn(data, ContactsContract.CommonDataKinds.Email.ADDRESS)
        presenter?.onEmailChanged(email)
    }

    private fun onPhoneContactPicked(data: Intent?) {
        val phoneNumber = queryContactColumn(data, ContactsContract.CommonDataKinds.Phone.NUMBER)
        presenter?.onPhoneNumberChanged(phoneNumber)
    }

    private fun queryContactColumn(data: Intent?, columnName: String): String {
        // If the intent or its URI is missing, the helper returns an empty string, and that empty
        // string is still passed to the presenter.
        val pickedData = data?.data ?: return ""

        // use closes the cursor even on the early return. The query yields null when no activity
        // is attached, and that case falls through to an empty string.
        activity?.contentResolver?.query(pickedData, arrayOf(columnName), null, null, null).use { cursor ->
            return if (cursor != null && cursor.moveToFirst()) {
                // Only the first row of the picked contact is read.
                cursor.getString(cursor.getColumnIndex(columnName))
            } else {
                ""
            }
        }
    }

    /**
     * Inner class, so it can reach the fragment's presenter.
     */
    inner class PhoneClearListener(text: TextInputEditText): DrawableClickListener(text) {
        override fun onDrawableClicked() {
            presenter?.onBackPressed()
        }
    }

    inner class EmailClearListener(text: TextInputEditText): DrawableClickListener(text) {
        override fun onDrawableClicked() {
            presenter?.onPickContact()
        }
    }

    companion object {
        private const val SAVED_FAMILY_ACCOUNT_KEY = "saved_family_account"
        /**
         * These request codes tell the two picker results apart in onActivityResult.
         */
        private const val PHONE_CONTACT_REQUEST_CODE = 101
        private const val EMAIL_CONTACT_REQUEST_CODE = 100
    }

}
