/*
 * Starts or resumes a coroutine through its intercepted continuation. If that start throws, the
 * failure goes to a continuation, either the completion or the caller.
 */
package app.coroutine

import dispatch.resumeCancellableWith
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

private fun Continuation<*>.resumeWithException(exception: Throwable) {
    resumeWith(Result.failure(exception))
    // The failure is delivered first and then rethrown, so the code that made the call sees the
    // exception too.
    throw exception
}

internal fun <R, T> (suspend R.() -> T).startCoroutineCancellable(
    receiver: R,
    completion: Continuation<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
) =
    try {
        createCoroutineUnintercepted(receiver, completion).intercepted()
            .resumeCancellableWith(Result.success(Unit), onCancellation)
    } catch (e: Throwable) {
        completion.resumeWithException(e)
    }

public fun Continuation<Unit>.resumeCancellable(caller: Continuation<*>) {
    try {
        intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        caller.resumeWithException(e)
    }
}
