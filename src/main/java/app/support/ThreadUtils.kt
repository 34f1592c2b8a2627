/*
 * Runs work on one shared background thread, with optional before and after steps on the main
 * thread. runOnBackgroundThen posts to the main handler, which runs the before step and then
 * queues the background work on the single-thread executor. When that work finishes, the after
 * step is posted back to the main thread.
 */
package app.support

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

object ThreadUtils {

    /**
     * A single thread means background tasks from all callers run one at a time, in the order they
     * were submitted.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())


    private fun runWithBackground(
        runnableBefore: Runnable?,
        runnableBackground: Runnable,
        runnableAfter: Runnable?
    ) {
        safeRun(runnableBefore)
        executor.execute {
            runThenPostToMain(runnableBackground, runnableAfter)
        }
    }

    private fun runThenPostToMain(
        backgroundRunnable: Runnable,
        delayedRunnable: Runnable?
    ) {
        // If the background task throws, the after step is never posted.
        backgroundRunnable.run()
        mainHandler.post {
            safeRun(delayedRunnable)
        }
    }



    private fun safeRun(r: Runnable?) {
        r?.run()
    }

    /**
     * preExecute runs on the main thread first, then runnableBackground on the background thread,
     * then postExecute on the main thread.
     */
    fun runOnBackground(
        runnableBackground: Runnable = Runnable {},
        postExecute: Runnable? = null,
        preExecute: Runnable? = null
    ) {
        // Only reorders the arguments; the named defaults let callers pass just the background
        // work.
        runOnBackgroundThen(preExecute, runnableBackground, postExecute)
    }

    fun runOnBackgroundThen(
        onMainBefore: Runnable?,
        runnableBackground: Runnable,
        onMainAfter: Runnable?
    ) {
        // The before step runs through a post even when this is called on the main thread, so it
        // happens after this call returns.
        mainHandler.post {
            runWithBackground(onMainBefore, runnableBackground, onMainAfter)
        }
    }


}
