package app.screens

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import app.factory.createStorage
import app.platform.PackageInfoReader
import app.resources.ResourceIds2
import app.ui.binding.WebPageBinding
import cookie.CookieLoadListener
import cookie.CookieUseCaseFactory
import app.widget.ActionListener
import se.drareto.client.android.base.screen.BaseDialogFragment

/**
 * Modal dialog for showing a web page. Meant to be created using
 * the factory pattern.
 */
class WebPageFragment : BaseDialogFragment(), CookieLoadListener {

    companion object {
        val tag: String = WebPageFragment::class.java.name

        /**
         * Creates a new instance of [WebPageFragment] with the supplied data.
         *
         * @param title the text which should be displayed as title.
         * @param url the url which should be loaded in the web view.
         * @return a prepared instance of [WebPageFragment].
         */
        fun newInstance(title: String, url: String, forceMaxHeight: Boolean = true): WebPageFragment {
            return WebPageFragment().apply {
                this.title = title
                this.url = url
                this.forceMaxHeight = forceMaxHeight
            }
        }
    }

    private var binding: WebPageBinding? = null
    private var listener: DismissListener? = null

    // The title text of the dialog.
    private lateinit var title: String

    // The URL to load.
    private lateinit var url: String

    // Force max height of dialog
    private var forceMaxHeight = false

    /**
     * Sets a listener to receive dialog dismissed events.
     *
     * @param listener the new listener to set or null for no listener.
     */
    fun setDismissListener(listener: DismissListener?) {
        this.listener = listener
    }

    // ============================================================================================
    // Lifecycle methods
    // ============================================================================================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Restores the fields set by newInstance, since a recreated fragment is built with the
        // no-argument constructor and would leave the lateinit fields unset.
        savedInstanceState?.let {
            this.title = it.getString("saved_title", "")
            this.url = it.getString("saved_url", "")
            this.forceMaxHeight = it.getBoolean("saved_force_max_height", false )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = WebPageBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Cleared so the destroyed view is not kept alive; later binding uses are null-safe.
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        listener?.let {
            it.onDismissed()
        }
    }

    /**
     * Keys must match those read in onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putString("saved_title", title)
        outState.putString("saved_url", url)
        outState.putBoolean("saved_force_max_height", forceMaxHeight )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.header?.captionText?.text = title
        binding?.header?.firstImage?.setOnClickListener(::onCloseClicked)
        if( forceMaxHeight ) binding?.maxHeightView?.visibility = View.VISIBLE
        // Loading starts once the view and binding exist; the WebView is configured only after the
        // cookie callback.
        loadPageWithCookies()
    }

    // ============================================================================================
    // Private methods
    // ============================================================================================

    private fun loadPageWithCookies() {
        // Uses the application context so the cookie use case does not hold the fragment's
        // activity; returns early if detached.
        val context = context?.applicationContext ?: return
        val cookieUseCase = CookieUseCaseFactory.create(
            context,
            PackageInfoReader.getVersionCode(context).toString()
        )

        // With storage unavailable no cookie is fetched and the page never loads; the user only
        // sees an error dialog that closes this one.
        if( createStorage(context).isAvailable() ) {
            showLoadingDialog()
            binding?.webView?.let {
                // Passes this fragment as listener, so onCookieLoaded or onCookieLoadFailed comes
                // back here.
                loadCookies(cookieUseCase, it, this)
            }
        } else {
            showError(
                message = getString(ResourceIds2.pageLoadError),
                listener = object : ActionListener {
                    override fun onAction() {
                        dismiss()
                    }
                }
            )
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        binding?.webView?.let {
            it.settings.javaScriptEnabled = true

            it.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    // Callbacks may arrive after the fragment is removed; isAdded guards work that
                    // needs an attached fragment.
                    if (isAdded) {
                        hideProgress()
                    }
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    if (isAdded) {
                        showLoadingDialog()
                    }
                }
            }

            it.setOnKeyListener(::onWebKey)
            it.loadUrl(url)
        }

    }

    /**
     * Callback for key events on the web browser. We must intercept this
     * to allow navigating back in history.
     *
     * @param view the web view which gets the key event.
     * @param keyCode the key code which was pressed.
     * @param event the complete key event.
     * @return true if the key was back and the page can go back, otherwise false.
     */
    private fun onWebKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        // Must intercept back key for web navigation.
        val webView = view as WebView
        // Back is consumed only when history exists; otherwise returning false lets the dialog
        // handle back normally.
        return if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            if (event.action == KeyEvent.ACTION_UP) webView.goBack()
            true
        } else {
            false
        }

    }

    // ============================================================================================
    // Event methods
    // ============================================================================================

    /**
     * Called when the user has clicked the close button in the title bar.
     *
     * @param view the clicked view (not used).
     */
    private fun onCloseClicked(view: View) {
                dismiss()
    }

    /**
     * The page URL is loaded only here, after the cookie is in the store, so the first request
     * already carries it.
     */
    override fun onCookieLoaded(cookie: String, baseUrl: String) {
        setupWebView()
    }

    /**
     * On failure the page is not loaded and the WebView stays unconfigured.
     */
    override fun onCookieLoadFailed() {
        hideProgress()
    }
}
