package errors

interface NetworkAvailability {
    val isChecked: Boolean
}
