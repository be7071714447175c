/*
 * A link relation; isNext holds only when rel is exactly next.
 */
package se.drareto.client.android.common.model

data class Link(
    val href: String,
    val rel: String
) {

    val isNext: Boolean
        get() = rel == "next"
}
