/*
 * Drives the Help screen: a contact email line, a phone line, buttons, a progress indicator and a
 * table of day and hours rows, all shown or hidden by presenter callbacks. onCreateView inflates
 * the binding, and onContentCreated then creates the presenter, wires the taps to it and calls
 * onShow. onDestroyView stops the presenter before the binding is dropped. Phone, email and URL
 * actions go out as system intents.
 */
package app.info

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import help.HelpView
import help.createHelpPresenter
import app.platform.PackageInfoReader
import app.resources.LayoutIds
import app.resources.ResourceIds2
import app.resources.ViewIds
import app.screens.DialogConfig
import app.ui.binding.ProgressTableBinding
import se.drareto.client.android.base.screen.BaseScreenFragment
import se.drareto.client.android.presenter.help.HelpPresenter

class HelpFragment : BaseScreenFragment(), HelpView {

    /**
     * lateinit, and assigned only by initPresenter; any access before a successful assignment
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: HelpPresenter
    private var binding: ProgressTableBinding? = null

    /**
     * Non-null assertion: only valid between onCreateView and onDestroyView, and a callback
     * outside that window throws NullPointerException.
     */
    private fun getBinding() = binding!!

    override fun onContentCreated(view: View) {
        super.onContentCreated(view)
        // The presenter must exist before the listeners are bound and before onShow, since both
        // use it.
        initPresenter()
        bindClickListeners()
        presenter.onShow()
    }

    private fun initPresenter() {
        // Returns without assigning the presenter when no activity is attached, so the onShow call
        // that follows requires an attached activity.
        val context = activity ?: return
        val versionName = PackageInfoReader.getVersionCode(context)
        presenter = createHelpPresenter(context.applicationContext, this, versionName.toString())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        registerContentListener()
        binding = ProgressTableBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    private fun bindClickListeners() {
        // Taps map as follows: secondary button to FAQ, primary button to website, labelTwo to
        // phone, and titleText to email.
        getBinding().secondaryButton.setOnClickListener {
            presenter.onFaqClicked()
        }

        getBinding().primaryButton.setOnClickListener {
            presenter.onWebsiteClicked()
        }

        getBinding().labelTwo.setOnClickListener {
            presenter.onPhoneClicked()
        }

        getBinding().titleText.setOnClickListener {
            presenter.onEmailClicked()
        }
    }

    override fun showPhoneNumber(faqLink: String) {
        // Opens the given string as a URI with ACTION_VIEW. Unlike showMessage and openEmail, this
        // call does not catch ActivityNotFoundException.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(faqLink))
        startActivity(intent)
    }

    override fun showUrl(phoneNumber: String) {
        // The phone line shows the given text and becomes visible; showEmptyState hides it again.
        getBinding().labelTwo.text = phoneNumber
        getBinding().labelTwo.visibility = View.VISIBLE
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // The presenter is stopped while the binding still exists, then the binding is released.
        presenter.stop()
        binding = null
    }

    override fun navigateBack() {
        // A fresh LegalInfoFragment is created on every call.
        val backToLegals = LegalInfoFragment()
        navigateTo(backToLegals)
    }

    override fun showDialog(day: String, hours: String) {
        val inflater = LayoutInflater.from(activity)
        // The table is given as parent for layout params with attachToRoot false, and the row is
        // added explicitly below; each call appends one more row and none are removed.
        val legacyHeaderRow = inflater.inflate(LayoutIds.openingHoursRow, getBinding().dataTable, false)
        legacyHeaderRow.findViewById<TextView>(ViewIds.dayText).text = day
        legacyHeaderRow.findViewById<TextView>(ViewIds.hoursText).text = hours
        getBinding().dataTable.addView(legacyHeaderRow)
    }

    override fun showTitle(emailAddress: String) {
        getBinding().titleText.text = emailAddress
        getBinding().titleText.visibility = View.VISIBLE
    }

    override fun showContent() {
        getBinding().tableHeader.visibility = View.VISIBLE
        getBinding().dataTable.visibility = View.VISIBLE
    }

    override fun showEmptyState() {
        getBinding().labelTwo.visibility = View.GONE
    }

    override fun showProgress() {
        getBinding().progressIndicator.visibility = View.VISIBLE
    }

    override fun showRetry() {
        getBinding().primaryButton.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        getBinding().progressIndicator.visibility = View.GONE
    }

    override fun showMessage(emailAddress: String) {
        try {
            val intent = Intent(Intent.ACTION_SEND).apply {
                // The message/rfc822 type limits the chooser to email-capable apps; if none is
                // installed the exception is swallowed and nothing happens.
                type = "message/rfc822"
                putExtra(Intent.EXTRA_EMAIL, arrayOf(emailAddress))
                putExtra(Intent.EXTRA_SUBJECT, getStringResource(ResourceIds2.emailSubject))
            }
            startActivity(intent)
        } catch (_: ActivityNotFoundException) {
        }
    }

    override fun showError() {
        getBinding().primaryButton.visibility = View.GONE
    }

    override fun showNetworkError() {
        getBinding().contentLayout.visibility = View.GONE
    }

    override fun hideLoading() {
        getBinding().titleText.visibility = View.GONE
    }

    /**
     * The reverse of showContent: hides both the table header and the table.
     */
    override fun closeScreen() {
        getBinding().tableHeader.visibility = View.GONE
        getBinding().dataTable.visibility = View.GONE
    }

    override fun openBrowser() {
        getBinding().contentLayout.visibility = View.VISIBLE
    }

    override fun openEmail(phoneNumber: String) {
        try {
            // ACTION_DIAL opens the dialer with the number prefilled from the tel: URI; the user
            // still places the call.
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber"))
            startActivity(intent)
        } catch (_: ActivityNotFoundException) {
        }
    }

    override fun getDialogConfig(): DialogConfig = DialogConfig(
        title = getStringResource(ResourceIds2.helpTitle),
        iconRes = null,
        cancelable = true
    )
}
