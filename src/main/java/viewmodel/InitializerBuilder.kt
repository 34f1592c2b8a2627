/*
 * Collects one initializer per ViewModel class and turns them into a factory. Each addInitializer
 * call registers a class with its builder, and build hands every registered initializer to
 * ViewModelFactories.createFactory.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.viewmodel.ViewModelFactories
import app.viewmodel.getClassName
import kotlin.reflect.KClass

public class InitializerBuilder {
    private val initializers: MutableMap<KClass<*>, Initializer> = mutableMapOf()

    public fun <T : ViewModel> addInitializer(clazz: KClass<T>, initializer: (Extras) -> T) {
        // Adding the same class twice throws IllegalArgumentException.
        require(clazz !in initializers) {
            "A `initializer` with the same `clazz` has already been added: ${clazz.getClassName()}."
        }
        initializers[clazz] = Initializer(clazz, initializer)
    }

    public fun build(): ViewModelProvider.Factory {
        return ViewModelFactories.createFactory(initializers.values)
    }
}
