package app.ui

object HandlerRegistry {
    /**
     * Calls are silently dropped until handler is set.
     */
    var handler: ScheduledHandler? = null

    fun runWithHandler(block: () -> Unit) {
        handler?.runWith(block)
    }

    fun postTagged(tag: String, runnable: Runnable?) {
        handler?.post(tag, runnable)
    }
}
