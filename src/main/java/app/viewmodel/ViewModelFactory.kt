/*
 * One shared factory that ignores the creation extras and builds any requested ViewModel through
 * ViewModelInstantiator from its Java class.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

object ViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T {
        val viewModel = ViewModelInstantiator.create(modelClass.java)
        return viewModel
    }
}
