/*
 * Returns the hosting activity's view model store, so models kept there outlive this fragment.
 */
package com.valdetec.coinscanneridentifierapp24.currencyconverter.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreSupplier(
    private val fragment: Fragment,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
