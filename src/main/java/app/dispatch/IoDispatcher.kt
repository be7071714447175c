package app.dispatch

import concurrency.checkParallelism
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

// Hands every task to the shared scheduler as blocking work, with no parallelism limit of its own.
internal object IoDispatcher : CoroutineDispatcher() {
    /**
     * Requests at or above MAX_POOL_SIZE return this dispatcher itself, since a view larger than
     * the pool could never run more tasks at once.
     */
    override fun limitedParallelism(parallelism: Int): CoroutineDispatcher {
        parallelism.checkParallelism()
        if (parallelism >= MAX_POOL_SIZE) {
            return this
        }
        return super.limitedParallelism(parallelism)
    }

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        // The false flag and BlockingContext mark each task as blocking work for the shared
        // scheduler.
        DefaultScheduler.dispatchWithContext(block, BlockingContext, false)
    }
}
