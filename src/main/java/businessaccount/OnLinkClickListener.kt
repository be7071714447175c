/*
 * A single-method callback for opening a titled URL.
 */
package businessaccount

fun interface OnLinkClickListener {
    fun openLink(tile: String, url: String)
}
