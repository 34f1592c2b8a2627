/*
 * Shows the home menu as a list built from HomeMenuItem.menuItems(), with each row bound through
 * ItemBinding. Tapping a row records the item and its menuType in the activity-scoped
 * CurrencyViewModel, then navigates to the menu-item detail destination.
 */
package com.valdetec.coinscanneridentifierapp24.currencyconverter.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import bindings.ItemBinding
import bindings.RecyclerBinding
import config.LayoutIds
import config.NavigationIds
import home.HomeMenuItem
import app.ui.BindingAdapterFactory
import app.ui.BindingFragment
import app.ui.HandlerRegistry
import app.ui.navigateTo
import viewmodel.CurrencyViewModel

class CuHomeFragment : BindingFragment<RecyclerBinding>(LayoutIds.home) {

    val viewModel: CurrencyViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding is cast to RecyclerBinding to reach its recyclerView.
        val recycler = (binding as RecyclerBinding).recyclerView

        BindingAdapterFactory.createBoundAdapter(
            recyclerView = recycler,
            layoutResId = LayoutIds.homeItem,
            bind = { itemBinding, item, position -> bindMenuItem(itemBinding as ItemBinding, item as HomeMenuItem, position) },
            initialItems = HomeMenuItem.menuItems(),
            onClick = { item, position, itemView -> onMenuItemClicked(item as HomeMenuItem, position, itemView) }
        )
    }

    private fun bindMenuItem(binding: ItemBinding, item: HomeMenuItem, position: Int) {
        binding.item = item
    }

    private fun onMenuItemClicked(item: HomeMenuItem, position: Int, view: View) {
        // Navigation runs through HandlerRegistry.runWithHandler rather than directly inside the
        // click callback.
        HandlerRegistry.runWithHandler { navigateToMenuItem(item) }
    }

    private fun navigateToMenuItem(item: HomeMenuItem) {
        // The view model is updated before navigating, so the destination can read the selected
        // menu and type from the shared activity-scoped model.
        viewModel.setSelectedMenu(item)
        viewModel.setMenuType(item.menuType)
        navigateTo(NavigationIds.menuItemDetail)
    }
}
