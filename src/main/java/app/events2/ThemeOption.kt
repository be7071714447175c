package app.events2

/**
 * A user property for the analytics tracker: a key and its value.
 */
abstract class ThemeOption(val key: String, val value: String)
