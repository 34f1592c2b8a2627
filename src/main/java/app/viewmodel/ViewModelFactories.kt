package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import viewmodel.Extras
import viewmodel.Initializer
import viewmodel.InitializerFactory
import kotlin.reflect.KClass

object ViewModelFactories {
    private const val DEFAULT_KEY = "androidx.lifecycle.ViewModelProvider.DefaultKey"

    fun createFactory(initializers: Collection<Initializer>): ViewModelProvider.Factory =
        InitializerFactory(*initializers.toTypedArray())

    /**
     * Builds [modelClass] with the first initializer registered for exactly that class; throws
     * IllegalArgumentException when there is none. The initializer reads [creationExtras] as
     * [Extras].
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : ViewModel> create(modelClass: KClass<T>, creationExtras: CreationExtras, vararg initializers: Initializer): T {
        val extras = object : Extras() {
            override fun get(key: Key): Any? = creationExtras[key]
        }
        val viewModel = initializers.firstOrNull { it.clazz == modelClass }?.initializer?.invoke(extras) as T?
        return requireNotNull(viewModel) { "No initializer set for given class ${modelClass.getClassName()}" }
    }

    fun <T : ViewModel> getDefaultKey(modelClass: KClass<T>): String {
        val name = requireNotNull(modelClass.getClassName()) { "Local and anonymous classes can not be ViewModels" }
        return "$DEFAULT_KEY:$name"
    }

    /** The key under which ModelProvider passes the store key to the factory. */
    object CreationKey : Extras.Key {
        val instance: Extras.Key = this
    }
}
