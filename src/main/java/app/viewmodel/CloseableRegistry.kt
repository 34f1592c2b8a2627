package app.viewmodel

class CloseableRegistry {
    @Volatile
    private var closed = false
    private val lock = RegistryLock()

    private val keyedCloseables: MutableMap<String, AutoCloseable> = LinkedHashMap()
    private val closeables: MutableSet<AutoCloseable> = LinkedHashSet()

    /**
     * Failures from close are rethrown wrapped in RuntimeException, so one failing closeable stops
     * clear from closing the ones after it.
     */
    private fun closeSafely(closeable: AutoCloseable?) {
        try {
            closeable?.close()
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

    fun addCloseable(closeable: AutoCloseable) {
        // After clear, new closeables are closed at once instead of being stored.
        if (closed) {
            closeSafely(closeable)
        } else synchronized(lock) { closeables.add(closeable) }
    }

    fun addKeyedCloseable(key: String, closeable: AutoCloseable) {
        if (closed) {
            closeSafely(closeable)
        } else {
            // A replaced entry under the same key is closed outside the lock.
            val oldCloseable = synchronized(lock) { keyedCloseables.put(key, closeable) }
            closeSafely(oldCloseable)
        }
    }

    fun clear() {
        if (closed) {
            return
        }
        closed = true

        synchronized(lock) {
            for (closeable in keyedCloseables.values) {
                closeSafely(closeable)
            }
            for (closeable in closeables) {
                closeSafely(closeable)
            }
            closeables.clear()
        }
    }

    fun getCloseable(key: String): AutoCloseable? {
        synchronized(lock) { return keyedCloseables[key] }
    }
}
