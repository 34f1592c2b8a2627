/*
 * Returns the ViewModel stored under a key and creates one when none fits. A stored instance of
 * the requested class is reused, after onRequery for factories that support it. Otherwise the
 * extras are copied, the key is added under CreationKey, and the new model replaces anything the
 * store held under that key.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.viewmodel.ViewModelFactories
import kotlin.reflect.KClass

public class ModelProvider(private val store: ViewModelStore, private val factory: ViewModelProvider.Factory, private val extras: Extras) {

    public fun <T : ViewModel> getModel(modelClass: KClass<T>, key: String = ViewModelFactories.getDefaultKey(modelClass)): T {
        val viewModel = store[key]
        if (modelClass.isInstance(viewModel)) {
            if (factory is ViewModelProvider.OnRequeryFactory) {
                factory.onRequery(viewModel!!)
            }
            return viewModel as T
        } else {
            val extras = MutableExtras(this.extras).apply {
                set(ViewModelFactories.CreationKey.instance, key)
            }
            return ModelCreator.createViewModel(factory, modelClass, extras).apply {
                store.put(key, this)
            }
        }
    }
}
