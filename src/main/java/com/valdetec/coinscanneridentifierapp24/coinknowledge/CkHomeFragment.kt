package com.valdetec.coinscanneridentifierapp24.coinknowledge

import M5.ContentModule
import S4.BaseViewModel
import S4.BindingAdapter
import S4.BindingFragment
import S4.HandlerRegistry
import S4.navigateTo
import S4.setupAdapter
import S4.showMessage
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.valdetec.coinscanneridentifierapp24.expertknowledgecommon.CekMainViewModel
import com.valdetec.coinscanneridentifierapp24.expertknowledgecommon.data.model.CekContent
import w5.R
import y5.FragmentCkHomeBinding
import y5.ItemCkContentBinding

class CkHomeFragment : BindingFragment<FragmentCkHomeBinding>(R.layout.fragment_ck_home) {
    /**
     * Shared with CkKnowledgeFragment through the activity, so content published here is what that
     * screen reads.
     */
    val viewModel: CekMainViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = binding.recyclerView.setupAdapter(
            itemLayoutResId = R.layout.item_ck_content,
            bindItem = ::bindItem,
            onItemClick = ::onItemClick
        )
        viewModel.refreshForModule(ContentModule.COIN_KNOWLEDGE)
        // Observers are bound to the view lifecycle, so they are dropped when the view is
        // destroyed.
        viewModel.contentList.observe(viewLifecycleOwner) { submitList(adapter, it) }
        viewModel.response.observe(viewLifecycleOwner, ::showEvent)
    }

    private fun bindItem(binding: ItemCkContentBinding, item: CekContent, index: Int) {
        binding.setItem(item)
    }

    private fun onItemClick(item: CekContent, index: Int, view: View) {
        HandlerRegistry.execute { openContent(item) }
    }

    private fun openContent(item: CekContent) {
        // Must run before navigating, because CkKnowledgeFragment reads content.value once in
        // onViewCreated.
        viewModel.publishContent(item)
        navigateTo(R.id.action_ckHomeFragment_to_ckKnowledgeFragment)
    }

    private fun submitList(adapter: BindingAdapter, items: List<CekContent>?) {
        // A null list is ignored, so the adapter keeps its current items.
        items?.let { adapter.submitItems(it) }
    }

    /**
     * Only a Result shows a message; Idle and null show nothing.
     */
    private fun showEvent(event: BaseViewModel.Outcome?) {
        when (event) {
            is BaseViewModel.Outcome.Idle -> {}
            is BaseViewModel.Outcome.Result -> showMessage(event.message)
            null -> {}
        }
    }

}
