package app.util

import java.io.Closeable

object Closeables {

    /**
     * Closes this, if not null. When [cause] is given, an exception thrown by [close] is added to
     * [cause] as a suppressed exception instead of being thrown.
     */
    fun Closeable?.closeFinally(cause: Throwable?) = when {
        this == null -> {}
        cause == null -> close()
        else -> try {
            close()
        } catch (closeException: Throwable) {
            cause.addSuppressed(closeException)
        }
    }
}
