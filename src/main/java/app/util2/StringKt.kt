package app.util2

internal fun String?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()


/**
 * All ASCII spaces are removed, inner ones too, e.g. " 12 34 " gives "1234". The trim also drops
 * other edge whitespace.
 */
internal fun String.removeSpaces(): String = this.trim().replace(" ", "")
