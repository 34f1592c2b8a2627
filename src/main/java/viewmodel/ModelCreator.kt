/*
 * Creates a ViewModel by trying the factory's KClass overload, then its Java class overload with
 * extras, then the plain Java class overload. An AbstractMethodError from a factory that lacks an
 * overload triggers each fallback in turn.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlin.reflect.KClass

internal object ModelCreator {
    fun <T : ViewModel> createViewModel(factory: ViewModelProvider.Factory, modelClass: KClass<T>, extras: Extras): T {
        return try {
            factory.create(modelClass, extras.toCreationExtras())
        } catch (e: AbstractMethodError) {
            try {
                factory.create(modelClass.java, extras.toCreationExtras())
            } catch (e: AbstractMethodError) {
                factory.create(modelClass.java)
            }
        }
    }
}
