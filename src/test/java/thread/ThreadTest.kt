/*
 * Checks that startThread applies the name, daemon flag and priority, and that start = false
 * returns an unstarted thread.
 */
package thread

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ThreadTest {

    @Test
    fun startsANamedDaemonThreadRunningTheBlock() {
        var ranOn: String? = null
        val thread = startThread(daemon = true, name = "worker", priority = Thread.MAX_PRIORITY) {
            ranOn = Thread.currentThread().name
        }
        // Waits at most five seconds for the block to run.
        thread.join(5000)
        assertEquals("worker", ranOn)
        assertTrue(thread.isDaemon)
        assertEquals(Thread.MAX_PRIORITY, thread.priority)
        assertEquals(Thread.State.NEW, startThread(start = false) {}.state)
    }
}
