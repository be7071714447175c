/*
 * Location request contract: execute starts the work, cancel stops it.
 */
package errors

interface LocationService {
    fun execute()
    fun cancel()
}
