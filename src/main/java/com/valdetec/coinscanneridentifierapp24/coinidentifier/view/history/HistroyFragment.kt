/*
 * Shows saved coin history as a list sorted by descending room id, and opens a coin's detail
 * screen from it. The view model's history LiveData feeds each update through a sort into a bound
 * adapter, which also sets the empty flag. The adapter's click callback maps an entry and
 * navigates with it.
 */
package com.valdetec.coinscanneridentifierapp24.coinidentifier.view.history

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.valdetec.coinscanneridentifierapp24.coinidentifier.data.model.CoinInfoHistory
import identifierbinding.CiItemHistoryBinding
import mapper.CoinInfoMapper
import res.LayoutIds
import res.NavIds
import app.ui.BindingAdapter
import app.ui.createBoundAdapter
import app.ui.navigateTo
import identifierbinding.CiFragmentHistoryBinding
import coinhistory.viewmodel.CoinHistoryViewModel

class HistroyFragment : HiltHistoryFragment(LayoutIds.fragmentHistory) {
    private val viewModel: CoinHistoryViewModel by viewModels()

    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter = binding.recyclerView.createBoundAdapter(
            layoutId = LayoutIds.itemHistory,
            bind = ::bindHistoryItem,
            onClick = ::showCoinDetail,
        )

        // Observing with viewLifecycleOwner ties updates to the view's lifetime, not the
        // fragment's.
        viewModel.history.observe(viewLifecycleOwner) { submitHistoryList(adapter, it) }
    }

    // Orders entries by descending room id.
    private class RoomIdDescComparator : Comparator<CoinInfoHistory> {
        /**
         * The arguments are swapped so larger ids come first, e.g. ids 3, 7, 5 sort to 7, 5, 3.
         */
        override fun compare(a: CoinInfoHistory, b: CoinInfoHistory): Int = compareValues(b.roomId, a.roomId)
    }

    private fun bindHistoryItem(binding: CiItemHistoryBinding, item: CoinInfoHistory, _position: Int) {
        binding.item = item
        // A click on this view asks the view model to delete the entry.
        binding.itemView.setOnClickListener { viewModel.delete(item) }
    }

    private fun showCoinDetail(item: CoinInfoHistory, _position: Int, _view: android.view.View) {
        val dto = CoinInfoMapper.toDisplay(item.coinInfoDTO, requireContext(), item.imageUri, item.collectionId)
        val args = Bundle().apply {
            putParcelable("coin_info_display", dto)
            // The detail screen gets the mapped object plus a flag marking it as opened from
            // history.
            putBoolean("from_history", true)
        }
        navigateTo(NavIds.coinDetail, args)
    }

    private fun submitHistoryList(adapter: BindingAdapter<CiItemHistoryBinding, CoinInfoHistory>, history: List<CoinInfoHistory>?) {
        // A null emission is ignored, keeping the previous list and empty state.
        history ?: return
        adapter.submitItems(history.sortedWith(RoomIdDescComparator()))
        binding.empty = history.isEmpty()
    }
}
