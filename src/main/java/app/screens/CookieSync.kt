/*
 * Fetches a cookie without forcing login, installs it in the shared WebView CookieManager, and
 * reports the outcome to the caller's listener. Success is reported only from setCookie's
 * completion callback; failure is forwarded immediately.
 */
package app.screens

import android.webkit.CookieManager
import android.webkit.WebView
import cookie.CookieLoadListener
import cookie.LoadCookieUseCase

fun loadCookies(
    loadCookieUseCase: LoadCookieUseCase,
    webView: WebView,
    listener: CookieLoadListener
) {
    loadCookieUseCase.loadCookie(
        forceLogin = false,
        listener = object : CookieLoadListener {
            override fun onCookieLoaded(cookie: String, baseUrl: String) {
                setCookieToWebView(cookie, baseUrl, webView, listener)
            }

            override fun onCookieLoadFailed() {
                listener.onCookieLoadFailed()
            }
        }
    )
}

private fun setCookieToWebView(
    cookie: String,
    baseUrl: String,
    webView: WebView,
    listener: CookieLoadListener
) {
    val cookieManager = CookieManager.getInstance()
    // Cookies, including third-party cookies for this WebView, are enabled before setCookie so the
    // stored cookie is accepted for the page.
    cookieManager.setAcceptCookie(true)
    cookieManager.setAcceptThirdPartyCookies(webView, true)
    cookieManager.setCookie(baseUrl, cookie) { onCookieSet(listener, cookie, baseUrl, it) }
}

private fun onCookieSet(
    listener: CookieLoadListener,
    cookie: String,
    baseUrl: String,
    value: Boolean?
) {
    listener.onCookieLoaded(cookie, baseUrl)
}
