package app.viewmodel

/** The monitor CloseableRegistry synchronizes on. */
internal class RegistryLock
