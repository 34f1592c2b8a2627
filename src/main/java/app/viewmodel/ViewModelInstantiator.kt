package app.viewmodel

import androidx.lifecycle.ViewModel

object ViewModelInstantiator {
    /** A new [modelClass] from its no-argument constructor; reflection failures as RuntimeException. */
    fun <T : ViewModel> create(modelClass: Class<T>): T =
        try {
            modelClass.getDeclaredConstructor().newInstance()
        } catch (e: ReflectiveOperationException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        }
}
