/*
 * Returns the hosting activity's default view model factory on each call; requireActivity throws
 * when the fragment is not attached.
 */
package com.valdetec.coinscanneridentifierapp24.currencyconverter.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ViewModelFactorySupplier(
    private val fragment: Fragment,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
