/*
 * Capitalizes a Char to a String: a one-char result uses titlecase, and longer uppercase forms
 * lowercase their tail, except code 0x0149.
 */
package text.numbers

fun Char.capitalize(): String {
    val asString = toString().uppercase()
    return when {
        asString.length > 1 -> {
            if ((this.code and 0xFFFF) != 0x0149) {
                asString[0] + asString.substring(1).lowercase()
            } else {
                asString
            }
        }
        else -> this.titlecaseChar().toString()
    }
}
