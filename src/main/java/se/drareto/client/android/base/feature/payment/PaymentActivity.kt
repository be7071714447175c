/*
 * Runs the payment screen: it builds a presenter from the payment data in the launching intent,
 * then binds to a Custom Tabs browser service so a payment page can open in a partial-height
 * browser tab. Control flows from onCreate through presenter creation to service binding; once the
 * service connects, the activity warms up the browser, opens a session, prefetches the
 * reservation's redirect URL and asks the presenter to show the summary. The presenter calls back
 * through the PaymentView methods to show a message dialog, launch a URL, start BaseActivity or
 * reveal the close button. The client and session fields are non-null only while the service is
 * connected.
 */
package se.drareto.client.android.base.feature.payment

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.browser.customtabs.CustomTabsCallback
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession
import androidx.core.content.ContextCompat
import app.directpayment.ui.getTicketReservation
import app.directpayment3.PaymentData
import app.platform.PackageInfoReader
import app.resources.ColorRes
import app.resources.ResourceIds2
import serialization.BundleSerializer
import app.ui.binding.TitleActionBinding
import app.widget.ActionListener
import payment.flow.createPaymentPresenter
import payment.flow.PaymentView
import se.drareto.client.android.base.screen.BaseActivity
import se.drareto.client.android.base.screen.BaseActivity2
import se.drareto.client.android.base.screen.MessageFragment
import se.drareto.client.android.presenter.payment.PaymentPresenter

class PaymentActivity : BaseActivity2(), PaymentView {

    companion object

    private lateinit var binding: TitleActionBinding

    /**
     * Null until initPresenter runs in onCreate, and every use goes through a safe call, so calls
     * made before that do nothing.
     */
    private var presenter: PaymentPresenter? = null

    /**
     * Set on connection and cleared on disconnection; while non-null it stops a second bind and
     * tells onDestroy to unbind.
     */
    private var customTabsClient: CustomTabsClient? = null

    private var customTabsSession: CustomTabsSession? = null

    /**
     * Forwards both service callbacks to the activity so that the client and session fields are
     * updated in one place.
     */
    private val connection = object : CustomTabsServiceConnection() {
        override fun onCustomTabsServiceConnected(
            componentName: ComponentName,
            customTabsClient: CustomTabsClient
        ) {
            this@PaymentActivity.onCustomTabsConnected(customTabsClient)
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            this@PaymentActivity.onCustomTabsDisconnected()
        }
    }

    private fun onCustomTabsConnected(customTabsClient: CustomTabsClient) {
        this.customTabsClient = customTabsClient
        // The argument is the warmup flags value, passed as zero.
        customTabsClient.warmup(0L)
        customTabsSession = customTabsClient.newSession(CustomTabsCallback())
        // Decodes the payment data from the intent again instead of keeping the copy used by
        // initPresenter.
        val paymentData = getPaymentData()
        val ticketReservation = paymentData.getTicketReservation()
        val uri = Uri.parse(ticketReservation.redirectUrl)
        // Hints the redirect URL to the browser for preloading, with no extras and no other likely
        // URLs.
        customTabsSession?.mayLaunchUrl(uri, null, null)
        // The summary is shown only after a connection, so when no browser package is found this
        // call never happens.
        presenter?.showPaymentSummary()
    }

    private fun onCustomTabsDisconnected() {
        customTabsClient = null
        customTabsSession = null
    }

    private fun setSystemBarColors() {
        val colorPrimaryDark = ContextCompat.getColor(this, ColorRes.systemBarColor)
        window.statusBarColor = colorPrimaryDark
        window.navigationBarColor = colorPrimaryDark
    }

    private fun setupCloseButton() {
        binding.paymentButtonCloseButton.setOnClickListener {
            presenter?.goBack()
        }
    }

    private fun initPresenter() {
        val appVersionCode = PackageInfoReader.getVersionCode(this).toString()
        val applicationContext = applicationContext
        val paymentData = getPaymentData()
        presenter = createPaymentPresenter(
            applicationContext, this, paymentData, appVersionCode
        )
    }

    private fun animateColorTransition() {
        animateNavigationBarColor(ColorRes.systemBarColor, ColorRes.systemBarTransitionColor, 200L, 500L, LinearInterpolator()).start()
    }

    private fun getCustomTabsHeight(): Int {
        // For example, a root height of 2000 px gives 1700; an unmeasured root of height 0 gives
        // 0.
        return (binding.root.height * 0.85f).toInt()
    }

    private fun buildCustomTabsIntent(): CustomTabsIntent {
        val customTabsHeight = getCustomTabsHeight()
        val hasCustomTabsHeight = customTabsHeight > 0
        val builder = CustomTabsIntent.Builder(customTabsSession)
            .setShareState(CustomTabsIntent.SHARE_STATE_OFF)
            .setShowTitle(false)
            .setUrlBarHidingEnabled(false)
        // A zero height means the layout was not measured yet, so no initial height is set and the
        // browser uses its default size.
        if (hasCustomTabsHeight) {
            builder.setInitialActivityHeightPx(customTabsHeight)
        }
        return builder.build()
    }

    private fun getPaymentData(): PaymentData {
        val paymentDataBundle = intent?.extras?.getBundle("extra_payment_data")
        // Throws if the intent has no "extra_payment_data" bundle.
        return BundleSerializer.decode(paymentDataBundle!!, PaymentData.serializer())
    }

    private fun bindCustomTabsService(context: Context) {
        // Already connected, so no second binding is made.
        if (customTabsClient != null) return
        // With ignoreDefault true and only the Chrome package listed, this returns Chrome only if
        // it supports Custom Tabs, and null otherwise.
        val chromePackage = CustomTabsClient.getPackageName(this, listOf("com.android.chrome"), true)
        val defaultPackage = CustomTabsClient.getPackageName(context, null)
        val packageName = chromePackage ?: defaultPackage
        if (packageName != null) {
            CustomTabsClient.bindCustomTabsService(context, packageName, connection)
            // Reports the chosen package together with the Chrome lookup result, which is null
            // when the default provider was used.
            presenter?.trackPackageCheck(packageName, chromePackage)
        } else {
            // With no Custom Tabs provider at all, the flow is handed back to the presenter
            // instead of binding.
            presenter?.onDoneClicked()
        }
    }

    override fun showProgress() {
        MessageFragment.newInstance(getString(ResourceIds2.paymentDialogMessage)).let {
            // The dialog's action closes the flow through the presenter.
            it.setListener(object : ActionListener {
                override fun onAction() {
                    presenter?.close()
                }
            })
            showDialogFragment(it, MessageFragment.tag)
        }
    }

    override fun showError(paymentUrl: String) {
        animateColorTransition()
        // Launches with the warmed-up session when one exists; the builder also accepts a null
        // session.
        buildCustomTabsIntent().launchUrl(this, Uri.parse(paymentUrl))
    }

    override fun hideProgress() {
        // Starts BaseActivity from the application context and applies BaseActivity2's enter and
        // exit animations; this is skipped if the application is null.
        application?.let {
            startActivity(Intent(it, BaseActivity::class.java))
            overridePendingTransition(BaseActivity2.enterAnimation(), BaseActivity2.exitAnimation())
        }
    }

    override fun navigateBack() {
        // Once visible, the close button's click goes to presenter.goBack.
        binding.paymentButtonCloseButton.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TitleActionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSystemBarColors()
        setupCloseButton()
        // The presenter must exist before bindCustomTabsService, because that method and the
        // connection callback report to it.
        initPresenter()
        presenter?.onStart()
        bindCustomTabsService(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
        // Unbinds only while a client is held, so a service that has already disconnected is not
        // unbound.
        if (customTabsClient != null) unbindService(connection)
    }

}
