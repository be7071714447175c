/*
 * A fixed list of ten surnames; listOf keeps the order shown and gives a read-only list.
 */
package app.signup

/**
 * Common German last names offered as suggestions.
 */
object LastNameSuggestions {
    val germanLastNames = listOf(
        "Müller",
        "Schmidt",
        "Schneider",
        "Fischer",
        "Weber",
        "Meyer",
        "Wagner",
        "Becker",
        "Schulz",
        "Hoffmann"
    )
}
