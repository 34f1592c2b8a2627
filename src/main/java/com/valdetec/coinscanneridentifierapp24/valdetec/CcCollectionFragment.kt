/*
 * Shows the coins held by the activity-scoped CollectionViewModel as a list and sends user actions
 * back to that model or on to the save screen. onViewCreated builds a bound adapter whose row
 * binder wires each row's delete and edit buttons, then observes collectionCoins so that each
 * emitted list updates both the empty-state flag and the adapter. Edit taps and row taps both end
 * in navigateToDetail, which opens the SAVE destination with the coin; row taps pass through
 * HandlerRegistry.runWithHandler first.
 */
package com.valdetec.coinscanneridentifierapp24.valdetec

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import collection.CollectionDestinations
import collection.CollectionLayouts
import app.collection.ui.CollectionViewModel
import app.ui.BindingAdapter
import app.ui.BindingFragment
import app.ui.HandlerRegistry
import app.ui.createBoundAdapter
import app.ui.navigateTo
import com.valdetec.coinscanneridentifierapp24.valdetec.data.model.CcCoin
import databinding.FragmentCollectionBinding
import databinding.ItemCoinBinding

class CcCollectionFragment : BindingFragment<FragmentCollectionBinding>(CollectionLayouts.COLLECTION) {

    /**
     * Scoped to the activity, so this is the same instance CcSaveFragment writes to, and coins
     * saved there appear in this list.
     */
    val viewModel: CollectionViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter = binding.recyclerView.createBoundAdapter<CcCoin, ItemCoinBinding>(
            layoutId = CollectionLayouts.ITEM,
            bind = { b, item, pos -> bindCoinItem(b, item, pos) },
            onClick = { item, pos, v -> onCoinClickWithAd(item, pos, v) }
        )

        // Tied to viewLifecycleOwner, so updates stop once the view is destroyed and applyCoinList
        // never reaches a released binding.
        viewModel.collectionCoins.observe(viewLifecycleOwner, { applyCoinList(adapter, it) })
    }

    private fun bindCoinItem(b: ItemCoinBinding, item: CcCoin, pos: Int) {
        b.coin = item
        // Listeners are set again on every bind, replacing the ones a recycled row held for its
        // previous coin.
        b.deleteButton.setOnClickListener { onDeleteClick(item, it) }
        b.editButton.setOnClickListener { onEditClick(item, it) }
    }

    private fun onDeleteClick(item: CcCoin, @Suppress("UNUSED_PARAMETER") v: View) =
        viewModel.removeCoin(item)

    private fun onEditClick(item: CcCoin, @Suppress("UNUSED_PARAMETER") v: View) =
        navigateToDetail(item)

    private fun navigateToDetail(item: CcCoin) {
        // CcSaveFragment.loadArguments reads this key, and a coin found under it opens the form in
        // edit mode.
        val bundle = Bundle().apply { putParcelable("selected_coin", item) }
        navigateTo(CollectionDestinations.SAVE, bundle)
    }

    private fun onCoinClickWithAd(item: CcCoin, @Suppress("UNUSED_PARAMETER") p: Int, @Suppress("UNUSED_PARAMETER") v: View) {
        // Navigation happens only if and when runWithHandler invokes this block.
        HandlerRegistry.runWithHandler { navigateToDetailAfterAd(item) }
    }

    private fun navigateToDetailAfterAd(item: CcCoin) = navigateToDetail(item)

    private fun applyCoinList(adapter: BindingAdapter<ItemCoinBinding, CcCoin>, coins: List<CcCoin>?) {
        // A null emission changes nothing, while an empty list sets the empty flag to true and
        // still clears the adapter.
        if (coins != null) {
            binding.setEmpty(coins.isEmpty())
            adapter.submitItems(coins)
        }
    }
}
