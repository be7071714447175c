/*
 * Suspends a coroutine until a Play Services Task finishes, then returns its result or rethrows
 * its failure. Tasks that are already complete are read directly. Other tasks get a completion
 * listener, which runs on the thread that completes the task.
 */
package tasks

import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Passes no token source, so cancelling the coroutine leaves the task itself running.
 */
suspend fun <T> Task<T>.await(): T {
    return awaitInternal(this, null)
}

private suspend fun <T> awaitInternal(task: Task<T>, cancellationTokenSource: CancellationTokenSource?): T {
    // On this fast path the exception is checked before the canceled flag, so a failed task
    // rethrows its own exception.
    if (task.isComplete) {
        val e = task.exception
        if (e != null) {
            throw e
        } else if (task.isCanceled) {
            throw CancellationException("Task $task was cancelled normally.")
        } else {
            return task.result as T
        }
    } else {
        return suspendCancellableCoroutine { cont: CancellableContinuation<T> ->
            task.addOnCompleteListener(DirectExecutor,  {
                val exception: Exception? = it.exception
                if (exception == null) {
                    if (it.isCanceled) {
                        // A canceled task cancels the continuation, so the caller sees a
                        // CancellationException.
                        cont.cancel()
                    } else {
                        cont.resume(it.result as T)
                    }
                } else {
                    cont.resumeWithException(exception)
                }

            })
            if (cancellationTokenSource != null) {
                cont.invokeOnCancellation {
                    cancellationTokenSource.cancel()
                }
            }
        }
    }
}
