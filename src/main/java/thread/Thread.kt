package thread

/** Creates a thread that runs the [block], starts it if [start] is set, and returns it. */
inline fun startThread(
    start: Boolean = true,
    daemon: Boolean = false,
    classLoader: ClassLoader? = null,
    name: String? = null,
    priority: Int = -1,
    crossinline block: () -> Unit): Thread {
  val t =
      object : Thread() {
        override fun run() {
          block()
        }
      }
  if (daemon) t.isDaemon = true
  // Priority is set only when positive, so the default -1 keeps the priority the new thread
  // inherits.
  if (priority > 0) t.priority = priority
  if (name != null) t.name = name
  if (classLoader != null) t.contextClassLoader = classLoader
  if (start) t.start()
  return t
}
