/*
 * Content for one news item; every field has a default, so NewsData() is empty.
 */
package help

data class NewsData(
    val title: String? = null,
    val message: String? = null,
    val hasNewsImage: Boolean = false
)
