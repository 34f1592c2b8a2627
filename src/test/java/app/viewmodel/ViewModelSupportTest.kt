/*
 * Checks CloseableRegistry and ScopeFactory. A keyed closeable is closed as soon as its key is
 * reused, and clear closes what remains in the order added. A closeable added after clear is
 * closed at once. Closing a created scope cancels the coroutines it launched.
 */
package app.viewmodel

import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViewModelSupportTest {
    @Test
    fun registryClosesReplacedThenAllThenLateCloseables() {
        val closed = mutableListOf<String>()
        fun closeable(name: String) = AutoCloseable { closed += name }
        val registry = CloseableRegistry()
        registry.addKeyedCloseable("key", closeable("first"))
        registry.addKeyedCloseable("key", closeable("second"))
        registry.addCloseable(closeable("plain"))
        // Only the replaced closeable is closed before clear.
        assertEquals(listOf("first"), closed)

        registry.clear()
        registry.addCloseable(closeable("late"))
        assertEquals(listOf("first", "second", "plain", "late"), closed)
    }

    @Test
    fun closingTheScopeCancelsItsCoroutines() {
        val scope = ScopeFactory.createScope()
        val job = scope.launch { awaitCancellation() }
        assertTrue(job.isActive)
        scope.close()
        assertTrue(job.isCancelled)
    }
}
