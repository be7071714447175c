/*
 * Singleton analytics event named edit_favorite, with hand-written equality, a fixed hash and the
 * short text Edit.
 */
package app.events2

object EditFavorite : AnalyticsEvent("edit_favorite") {
    override fun equals(other: Any?): Boolean = this === other || other is EditFavorite

    override fun hashCode(): Int = 804825906

    override fun toString(): String = "Edit"
}
