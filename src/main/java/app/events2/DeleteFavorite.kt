/*
 * Singleton analytics event named delete_favorite, with hand-written equality, a fixed hash and
 * the short text Delete.
 */
package app.events2

object DeleteFavorite : AnalyticsEvent("delete_favorite") {
    override fun equals(other: Any?): Boolean = this === other || other is DeleteFavorite

    override fun hashCode(): Int = 315955411

    override fun toString(): String = "Delete"
}
