/*
 * Every call returns the same shared Dispatchers.IO.
 */
package app.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Dispatcher the presenter factories hand to presenters; their repository work runs on IO.
 */
object AppDispatchers {
    fun dispatcher(): CoroutineDispatcher = Dispatchers.IO
}
