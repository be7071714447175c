/*
 * Declares a pair of callbacks for reporting an operation's success or failure.
 */
package app.callbacks

interface Callbacks {
    fun onSuccess()
    fun onFailure()
}
