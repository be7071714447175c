/*
 * Parses unsigned integers from strings. The UInt and ULong parsers do the digit work; UByte and
 * UShort parse as UInt and then range-check. The forms without a radix use 10, and the forms
 * without OrNull throw NumberFormatException. Empty input, a lone '+', a '-' or any non-digit
 * gives null, while an invalid radix throws IllegalArgumentException even from the OrNull forms.
 */
package text.numbers

fun parseUByte(string: String): UByte = parseUByteOrNull(string) ?: numberFormatError(string)

fun parseUByteOrNull(string: String): UByte? = parseUByteOrNull(string, 10)

fun parseUByteOrNull(string: String, radix: Int): UByte? {
    val int = parseUIntOrNullRadix(string, radix) ?: return null
    // Example: "300" parses to 300u, which is above 255u, so the result is null rather than a
    // truncated byte.
    if (int > 255u) return null
    return int.toUByte()
}

fun parseUInt(s: String): UInt = parseUIntOrNull(s) ?: numberFormatError(s)

fun parseUIntOrNull(s: String): UInt? = parseUIntOrNullRadix(s, 10)

fun parseUIntOrNullRadix(s: String, radix: Int): UInt? {
    checkRadix(radix)

    val length = s.length
    if (length == 0) return null

    var index = 0
    val firstChar = s[index]
    // A first char below '0' is accepted only as a leading '+' followed by more chars.
    if (firstChar < '0') {
        if (length == 1 || firstChar != '+') return null
        index++
    }

    val uRadix = radix.toUInt()
    // limit for the largest radix (36); narrowed to the actual radix once exceeded
    var max = 119304647u
    var result: UInt = 0u

    while (index < length) {
        val digit = s[index].digitToIntOrNullR(radix)

        if (digit < 0)
            return null

        if (result > max) {
            if (max != 119304647u)
                return null

            // narrow the limit to the actual radix
            max = UInt.MAX_VALUE / uRadix
            // Example, radix 10 with "4294967296": after nine digits result is 429496729, above
            // 119304647, so max narrows to 429496729. Result is not above that, so the product is
            // 4294967290, and adding 6 wraps to 0, which the check below rejects.
            if (result > max) return null
        }

        val product = result * uRadix
        val next = product + digit.toUInt()
        // Addition can only wrap past MAX, which leaves a sum smaller than product; this catches
        // overflow from the last digit.
        if (next < product)
            return null

        result = next

        index++
    }

    return result
}

fun parseULong(s: String): ULong = parseULongOrNull(s) ?: numberFormatError(s)

fun parseULongOrNull(s: String): ULong? = parseULongOrNullRadix(s, 10)

fun parseULongOrNullRadix(s: String, radix: Int): ULong? {
    checkRadix(radix)

    val length = s.length
    if (length == 0) return null

    var index = 0
    val firstChar = s[index]
    if (firstChar < '0') {
        if (length == 1 || firstChar != '+') return null
        index++
    }

    val uRadix = radix.toULong()
    // limit for the largest radix (36); narrowed to the actual radix once exceeded
    var max = 512409557603043100uL
    var result: ULong = 0u

    while (index < length) {
        val digit = s[index].digitToIntOrNullR(radix)

        if (digit < 0)
            return null

        if (result > max) {
            if (max != 512409557603043100uL)
                return null

            // narrow the limit to the actual radix
            max = ULong.MAX_VALUE / uRadix
            if (result > max) return null
        }

        val product = result * uRadix
        // The digit is added as a UInt, so the sum stays a ULong.
        val next = product + digit.toUInt()
        if (next < product)
            return null

        result = next

        index++
    }

    return result
}

fun parseUShort(string: String): UShort = parseUShortOrNull(string) ?: numberFormatError(string)

fun parseUShortOrNull(string: String): UShort? = parseUShortOrNull(string, 10)

fun parseUShortOrNull(string: String, radix: Int): UShort? {
    val int = parseUIntOrNullRadix(string, radix) ?: return null
    if (int > 65535u) return null
    return int.toUShort()
}

private fun numberFormatError(input: String): Nothing = throw NumberFormatException("Invalid number format: '$input'")

private fun checkRadix(radix: Int): Int {
    if (radix !in Character.MIN_RADIX..Character.MAX_RADIX) throw IllegalArgumentException("radix $radix was not in valid range ${Character.MIN_RADIX..Character.MAX_RADIX}")
    return radix
}

/**
 * The -1 sentinel lets the loops test one Int instead of a null.
 */
private fun Char.digitToIntOrNullR(radix: Int): Int = digitToIntOrNull(radix) ?: -1
