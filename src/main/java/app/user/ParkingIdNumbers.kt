package app.user

fun lastSixDigits(number: Long): Int {
    // Numbers longer than six digits keep only their last six digits.
    val idAsString = number.toString()
    return if (idAsString.length <= 6) {
        number.toInt()
    } else {
        // For 1234567 this yields 234567; leading zeros are dropped, so 1000005 gives 5.
        idAsString.substring(idAsString.length - 6).toInt()
    }
}
