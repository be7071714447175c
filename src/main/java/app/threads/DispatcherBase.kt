/*
 * A sealed base that joins a main-thread coroutine dispatcher with delay support.
 */
package app.threads

import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher

@OptIn(InternalCoroutinesApi::class)
sealed class DispatcherBase : MainCoroutineDispatcher(), Delay
