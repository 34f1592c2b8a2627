/*
 * Supplies CreationExtras for a view model lookup: the given function's result when one is passed,
 * otherwise the hosting activity's defaults.
 */
package com.valdetec.coinscanneridentifierapp24.currencyconverter.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasSupplier(
    private val function: (() -> CreationExtras)?,
    private val fragment: Fragment,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras =
        function?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
