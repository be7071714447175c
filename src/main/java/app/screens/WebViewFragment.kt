/*
 * Shows a web page in a dialog-style screen after a cookie has been loaded, with a progress
 * indicator while pages load. On content creation it checks that storage is available, shows a
 * loading dialog and asks loadCookies to fetch the cookie. The CookieLoadListener callbacks then
 * either configure the web view and load the URL, or only hide the progress. The configured client
 * sends receipt URLs to an external browser, shows and hides the loading indicator for each page,
 * and routes the back key through the page history. The URL and title are saved to and restored
 * from the instance state bundle.
 */
package app.screens

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import cookie.CookieLoadListener
import cookie.CookieUseCaseFactory
import app.factory.createStorage
import app.platform.PackageInfoReader
import app.resources.ResourceIds2
import app.ui.binding.WebViewBinding
import app.widget.ActionListener
import se.drareto.client.android.base.screen.BaseScreenFragment

class WebViewFragment : BaseScreenFragment, CookieLoadListener {
    private var binding: WebViewBinding? = null
    /**
     * Matches only whole URLs that end in the receipt path. For example, one ending in
     * /mypages/paymentorders/42/receipt matches, but one with a trailing slash or a query string
     * does not, because the pattern is anchored at both ends.
     */
    private val receiptUrlPattern = Regex("^.*/mypages/paymentorders/\\d+/receipt$")
    /**
     * Both are lateinit, so getDialogConfig or a load fails unless the two-argument constructor or
     * onRestoreInstanceState has set them.
     */
    private lateinit var url: String
    private lateinit var title: String

    constructor()

    // Constructor
    constructor(url: String, title: String) : this() {
        this.url = url
        this.title = title
    }

    override fun getDialogConfig(): DialogConfig {
        return DialogConfig(title = this.title, iconRes = null, cancelable = true)
    }

    override fun onContentCreated(view: View) {
        super.onContentCreated(view)
        loadWebContent()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        registerContentListener()

        // The binding is kept so loadWebContent and configureWebView can reach the web view, and
        // onDestroyView sets it back to null.
        return WebViewBinding.inflate(inflater, container, false).also { this.binding = it }.root
    }

    /**
     * Both arguments are ignored; success simply goes on to configure the web view and load the
     * stored URL.
     */
    override fun onCookieLoaded(cookie: String, baseUrl: String) {
        configureWebView()
    }

    /**
     * On failure only the progress is hidden, the page is never loaded and no error is shown here.
     */
    override fun onCookieLoadFailed() {
        hideProgress()
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)

        // Release binding
        this.binding = null
    }

    override fun onSaveInstanceState(out: Bundle) {
        out.putString(KEY_SAVED_URL, url)
        out.putString(KEY_SAVED_TITLE, title)
    }

    override fun onRestoreInstanceState(savedState: Bundle) {
        // A missing key yields an empty string, so both lateinit fields are set after any restore.
        url = savedState.getString(KEY_SAVED_URL, "")
        title = savedState.getString(KEY_SAVED_TITLE, "")
    }

    private fun loadWebContent() {
        val context = applicationContext ?: return

        val versionCode = PackageInfoReader.getVersionCode(context).toString()
        val cookieUseCase = CookieUseCaseFactory.create(context, versionCode)

        val storage = createStorage(context)
        // Without a network connection no cookie is requested, and the dialog's action navigates
        // back.
        if (storage.isAvailable()) {
            // Start loading for the web view
            showLoadingDialog()

            val binding = this.binding
            if (binding != null) {
                val webView = binding.webView
                if (webView != null) {
                    // Start webView initialization by getting the cookie
                    loadCookies(cookieUseCase, webView, this)
                }
            }
        } else {
            // No network connection
            showError(getStringResource(ResourceIds2.err_not_logged_in), object : ActionListener {
                override fun onAction() {
                    router.popCurrentController()
                }
            })
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebView() {
        // When canCommit is false the callback does nothing, so the page stays unloaded.
        if (!canCommit()) {
            return
        }

        val binding = this.binding
        if (binding != null) {
            val webView = binding.webView
            if (webView != null) {
                val settings = webView.settings
                settings.javaScriptEnabled = true

                // Assign custom client
                webView.webViewClient = object : WebViewClient() {
                    override fun onLoadResource(view: WebView?, url: String?) {
                        // A matching resource URL is handed to the system browser and skips the
                        // superclass handling.
                        if (url != null && receiptUrlPattern.matches(url)) {
                            // Open external link
                            openExternalLink(url)
                        } else {
                            super.onLoadResource(view, url)
                        }
                    }

                    // Each page start shows the loading dialog and each page finish hides the
                    // progress.
                    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                        showLoadingDialog()
                    }

                    override fun onPageFinished(view: WebView?, url: String?) {
                        hideProgress()
                    }
                }

                // Enable back key navigation
                webView.setOnKeyListener { view, keyCode, event ->
                    handleBackKey(webView, view, keyCode, event)
                }

                // Start loading the page
                webView.loadUrl(url)
            }
        }
    }

    private fun openExternalLink(url: String) {
        // Start the system web browser to open the external link
        // If there is no web browser available on this device
        // then there is nothing we can do about it
        try {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {}
    }

    private fun handleBackKey(webView: WebView, view: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is consumed only while the page has history. The down event is swallowed,
        // and goBack runs on any other event (or a null one), so one press steps back once.
        // Without history it returns false, and the key falls through to the screen.
        return if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            if (event?.action != KeyEvent.ACTION_DOWN) {
                webView.goBack()
            }
            true
        } else {
            false
        }
    }

    companion object {
        val TAG: String = WebViewFragment::class.java.name
        private const val KEY_SAVED_URL = "saved_url"

        private const val KEY_SAVED_TITLE = "saved_title"
    }
}
