/*
 * Singleton analytics event named add_favorite, with hand-written equality, a fixed hash and the
 * short text Add.
 */
package app.events2

object AddFavorite : AnalyticsEvent("add_favorite") {
    override fun equals(other: Any?): Boolean = this === other || other is AddFavorite

    override fun hashCode(): Int = -251136391

    override fun toString(): String = "Add"
}
