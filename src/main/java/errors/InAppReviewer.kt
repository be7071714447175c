package errors

interface InAppReviewer {
    fun isRunning(): Boolean
    fun start()
}
