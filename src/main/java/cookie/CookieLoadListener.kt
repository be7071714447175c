package cookie

/**
 * Receives the outcome of LoadCookieUseCase.loadCookie: either a cookie with the base URL, or a
 * failure.
 */
interface CookieLoadListener {
    fun onCookieLoaded(cookie: String, urlString: String)
    fun onCookieLoadFailed()
}
