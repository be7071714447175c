/*
 * Picks the name to show, shortening Express accounts' usernames.
 */
package app.user

import capabilities.AccountType

fun User.displayName(): String {
    return when (accountType) {
        // Keeps at most eight characters; a shorter name such as "alice" stays whole.
        AccountType.Express -> username.take(8)
        else -> username
    }
}
