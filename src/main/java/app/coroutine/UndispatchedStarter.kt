// Gives access to the standard library's internal coroutine creation probe.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import dispatch.ScopeCoroutine
import dispatch.restoreThreadContext
import dispatch.updateThreadContext
import job.COMPLETING_RETRY
import job.COMPLETING_WAITING_CHILDREN
import job.CompletedExceptionally
import job.unboxState
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

/**
 * **Starts** this coroutine with the given receiver and completion
 * using [startCoroutineUninterceptedOrReturn] in the completion's thread context
 * and resumes the completion directly unless the coroutine suspends.
 */
internal fun <R, T> (suspend R.() -> T).startCoroutineUndispatched(
    receiver: R,
    completion: Continuation<T>
) {
    // The probed completion is used for every resume below, so debugging tools can track this
    // coroutine.
    val actualCompletion = probeCoroutineCreated(completion)
    val result = try {
        val context = completion.context
        // Installs the completion's thread context only around the synchronous start. The finally
        // block restores it even if the block throws.
        val oldValue = updateThreadContext(context, null)
        try {
            startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // A throw before the first suspension fails the completion instead of escaping to the
        // caller.
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    // If the block suspended, it resumes the completion itself later.
    if (result !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resumeWith(Result.success(result as T))
    }
}

/**
 * This fun **starts** the given [block] **in the context of the coroutine** with the given receiver
 * and directly executes it in the current call-stack until the coroutine's first suspension
 * similarly to [startCoroutineUndispatched].
 * This function returns [COROUTINE_SUSPENDED] if the coroutine suspends or
 * returns the result value or throws an exception otherwise without suspension.
 */
internal fun <T, R> ScopeCoroutine<T>.startUndispatchedOrReturn(
    receiver: R,
    block: suspend R.() -> T
): Any? {
    val result: Any? = try {
        // Runs the block on the current call stack, with this scope coroutine as its completion.
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        // A throw is wrapped so it goes through job completion like any other result.
        CompletedExceptionally(e)
    }
    return if (result === COROUTINE_SUSPENDED) COROUTINE_SUSPENDED else {
        // A retry or waiting-for-children state is reported to the caller as a suspension, not as a value.
        val state = makeCompletingOnce(result)
        if (state === COMPLETING_RETRY || state === COMPLETING_WAITING_CHILDREN) COROUTINE_SUSPENDED else {
            // An exceptional final state is rethrown. Otherwise the state is unboxed to the plain
            // value.
            if (state is CompletedExceptionally) {
                throw state.cause
            } else {
                state.unboxState()
            }
        }
    }
}
