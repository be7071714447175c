/*
 * Shows a dialog with one text input and sends the entered text to an
 * ApplicationAuthorizationPresenter, which then drives the dialog's texts through the
 * AuthorizationScreen callbacks. newInstance stores the authorization and zone id.
 * onSaveInstanceState writes both to the saved bundle, onCreate reads them back after recreation,
 * and initPresenter passes them with the app version code to createPresenter. The binding exists
 * only from onCreateView to onDestroyView. The presenter is started in onViewCreated and destroyed
 * in onDestroyView, so every callback that goes through getBinding must arrive between those two.
 */
package app.authorization2

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.core.text.HtmlCompat
import app.authorization.AuthorizationScreen
import app.authorization.createPresenter
import app.platform.PackageInfoReader
import app.resources.ResourceIds2
import app.ui.binding.InputFormBinding2
import app.widget.SimpleTextWatcher
import authorization.model.ApplicationAuthorization
import zone.ZoneId
import serialization.BundleSerializer
import se.drareto.client.android.base.screen.BaseDialogFragment
import se.drareto.client.android.presenter.authorization.ApplicationAuthorizationPresenter

class AuthorizationFragment : BaseDialogFragment(), AuthorizationScreen {
    /**
     * Set in onCreateView and nulled in onDestroyView; getBinding and the !! uses throw outside
     * that window.
     */
    private var binding: InputFormBinding2? = null
    private lateinit var presenter: ApplicationAuthorizationPresenter
    private lateinit var authorization: ApplicationAuthorization
    /**
     * Replaced either by newInstance or by the value restored in onCreate.
     */
    private var zoneId: ZoneId = ZoneId(0L)
    private var listener: AuthorizationListener? = null

    private fun onSubmitClick(view: View) {
        submitLogin()
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    fun setListener(listener: AuthorizationListener) {
        this.listener = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is lateinit, so it has to be created before the onStart call below.
        initPresenter()
        presenter.onStart()
        // Each edit of the input text, including one made after a submit, calls
        // presenter.cancel().
        binding!!.inputEditText.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                presenter.cancel()
            }
        })

        // secondButton submits and firstButton dismisses; their labels come from showWarning and
        // showTitle.
        binding!!.secondButton.setOnClickListener { view1: View -> onSubmitClick(view1) }
        binding!!.firstButton.setOnClickListener { view1: View -> onCancelClick(view1) }
    }

    private fun initPresenter() {
        val context: Context? = context
        context?.let {
            // The numeric version code is passed to the presenter as a string.
            val packageVersion: String = PackageInfoReader.getVersionCode(it).toString()
            val applicationContext: Context = it.getApplicationContext()
            presenter = createPresenter(applicationContext, this, authorization, zoneId, packageVersion)
        }
    }

    private fun getBinding(): InputFormBinding2 {
        return binding!!
    }

    private fun submitLogin() {
        // The raw text is sent without trimming or an empty check, so an empty field submits "".
        val login = getBinding().inputEditText.text.toString()
        presenter.authorize(login)
    }


    override fun showProgress() {
        getBinding().inputLayout.error = null
    }


    override fun showErrorMessage(message: String?) {
        // The message replaces the input hint, not the error; null restores the default hint.
        getBinding().inputLayout.hint = if (message != null) message else getString(ResourceIds2.authorization_input_hint)
    }

    override fun showMessage(text: String) {
        // Without LinkMovementMethod, links in the HTML text are rendered but don't respond to
        // taps.
        getBinding().firstText.movementMethod = LinkMovementMethod.getInstance()
        getBinding().firstText.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    override fun showWarning(warning: String?) {
        // Null falls back to the confirm string resource; showTitle does the same for firstButton
        // with the cancel string.
        getBinding().secondButton.text = if (warning != null) warning else getString(ResourceIds2.authorization_confirm)
    }

    override fun showTitle(title: String?) {
        getBinding().firstButton.text = if (title != null) title else getString(ResourceIds2.authorization_cancel)
    }

    override fun showEmailError(title: String) {
        getBinding().secondText.text = title
    }


    override fun hideProgress() {
        // Hides the text that showMessage fills.
        getBinding().firstText.visibility = View.GONE
    }


    override fun showSuccess() {
        // Sets the input error text; showProgress clears it again.
        getBinding().inputLayout.error = getString(ResourceIds2.authorization_input_error)
    }

    override fun showCloseButton() {
        // The listener is notified before dismiss(); with no listener only dismiss() runs.
        listener?.onSuccess()
        dismiss()
    }

    override fun showRetryButton() {
        // Hides the text that showEmailError fills.
        getBinding().secondText.visibility = View.GONE
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        val window: Window? = dialog.window
        if (window != null) {
            // Keeps the soft keyboard open while the dialog is shown.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only on recreation, and both saved bundles must be present, or the !! throws.
        savedInstanceState?.let { savedState ->
            val authorizationBundle: Bundle? = savedState.getBundle("saved_authorization")
            authorization = BundleSerializer.decode<ApplicationAuthorization>(
                authorizationBundle!!,
                ApplicationAuthorization.Companion.serializer()
            )
            val zoneIdBundle: Bundle? = savedState.getBundle("saved_zone_id")
            zoneId = BundleSerializer.decode<ZoneId>(zoneIdBundle!!, ZoneId.serializer())
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = InputFormBinding2.inflate(inflater, container, false)
        return getBinding().getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // onViewCreated creates a new presenter for every new view, so each one is destroyed
        // together with its view.
        presenter.onDestroy()
        binding = null
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys must match the ones read in onCreate.
        outState.putBundle("saved_authorization", BundleSerializer.encode(authorization, ApplicationAuthorization.serializer()))
        outState.putBundle("saved_zone_id", BundleSerializer.encode(zoneId, ZoneId.serializer()))
    }

    companion object {
        val tag: String = AuthorizationFragment::class.java.getName()

        /**
         * The values are set as fields, not as arguments, so they survive recreation only through
         * the onSaveInstanceState and onCreate pair.
         */
        fun newInstance(authorization: ApplicationAuthorization, zoneId: ZoneId): AuthorizationFragment {
            val fragment = AuthorizationFragment()
            fragment.authorization = authorization
            fragment.zoneId = zoneId
            return fragment
        }
    }
}
