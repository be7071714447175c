package tasks

import java.util.concurrent.Executor

// Runs every submitted task right away on the calling thread.
object DirectExecutor : Executor {
    override fun execute(runnable: Runnable) {
        // No thread hop, so a completion listener runs inline on whichever thread completes the
        // task.
        runnable.run()
    }
}
