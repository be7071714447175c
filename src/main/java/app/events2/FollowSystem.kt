/*
 * Theme user property valued FollowSystem; toString returns the same value.
 */
package app.events2

public data object FollowSystem: ThemeOption("theme", "FollowSystem") {
    override fun toString(): String = "FollowSystem"
}
