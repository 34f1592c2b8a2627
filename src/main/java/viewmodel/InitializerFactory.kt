/*
 * Creates ViewModels by passing the requested class as a KClass, along with the creation extras
 * and every stored initializer, to ViewModelFactories.create.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.viewmodel.ViewModelFactories

public class InitializerFactory(
    vararg initializers: Initializer
) : ViewModelProvider.Factory {
    private val initializers: Array<out Initializer>

    init {
        this.initializers = initializers
    }

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        return ViewModelFactories.create(modelClass.kotlin, extras, *initializers)
    }

}
