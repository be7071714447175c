package receipt

import java.text.DateFormat
import java.util.Date

// The end time is only appended when it is set (greater than zero).
fun ReceiptDuration.formatDuration(dateFormat: DateFormat): String {
    // One Date is reused for both timestamps by resetting its time.
    val dateToFormat = Date()
    val stringBuilder = StringBuilder()
    dateToFormat.time = start
    stringBuilder.append(dateFormat.format(dateToFormat))
    // A non-positive end means no end time, so only the start is printed, for example "10:00"
    // instead of "10:00 - 11:00".
    if (end > 0) {
        stringBuilder.append(" - ")
        dateToFormat.time = end
        stringBuilder.append(dateFormat.format(dateToFormat))
    }
    return stringBuilder.toString()
}
