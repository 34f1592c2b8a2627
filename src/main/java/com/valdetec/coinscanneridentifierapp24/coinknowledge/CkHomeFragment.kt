/*
 * Shows the coin knowledge entries in a recycler view, backed by the activity-scoped
 * CekMainViewModel. On creation it empties the shared list. When the view is created it asks the
 * view model to refresh for COIN_KNOWLEDGE and observes the list and response with the view's
 * lifecycle. A tap publishes the item as the current content and then navigates to the detail
 * screen, which reads that content back.
 */
package com.valdetec.coinscanneridentifierapp24.coinknowledge

import app.ui.ApiService.Outcome
import app.ui.BindingAdapter
import app.ui.BindingFragment
import app.ui.HandlerRegistry
import app.ui.navigateTo
import app.ui.setupAdapter
import app.ui.showMessage
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.valdetec.coinscanneridentifierapp24.expertknowledgecommon.CekMainViewModel
import com.valdetec.coinscanneridentifierapp24.expertknowledgecommon.data.model.CekContent
import knowledgebindings.KnowledgeHomeBindingImpl
import knowledgebindings.KnowledgeItemBindingImpl
import module.ContentModule
import com.valdetec.coinscanneridentifierapp24.R

class CkHomeFragment : BindingFragment<KnowledgeHomeBindingImpl>(R.layout.ck_fragment_home) {
    /**
     * activityViewModels gives every fragment in the same activity one shared instance, which is
     * how the tapped item reaches CkKnowledgeFragment.
     */
    val viewModel: CekMainViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // As on the coin expert list: the shared list may still hold the other module's entries.
        viewModel.publishContentList(ArrayList())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = binding.recyclerView.setupAdapter(
            itemLayoutResId = R.layout.ck_item_knowledge,
            bindItem = ::bindItem,
            onItemClick = ::onItemClick
        )
        // This runs on each view creation, so the list is requested again whenever the view is
        // rebuilt.
        viewModel.refreshForModule(ContentModule.COIN_KNOWLEDGE)
        // Tying the observer to viewLifecycleOwner removes it with the view, so a rebuilt view
        // does not collect a second observer on the same LiveData.
        viewModel.contentList.observe(viewLifecycleOwner) { submitList(adapter, it) }
        viewModel.response.observe(viewLifecycleOwner, ::showEvent)
    }

    private fun bindItem(binding: KnowledgeItemBindingImpl, item: CekContent, index: Int) {
        binding.setItem(item)
    }

    private fun onItemClick(item: CekContent, index: Int, view: View) {
        HandlerRegistry.execute { openContent(item) }
    }

    private fun openContent(item: CekContent) {
        // Publishing must come before navigating, because the detail fragment reads content.value
        // only once, in onViewCreated.
        viewModel.publishContent(item)
        navigateTo(R.id.action_ckHomeFragment_to_ckKnowledgeFragment)
    }

    private fun submitList(adapter: BindingAdapter<KnowledgeItemBindingImpl, CekContent>, items: List<CekContent>?) {
        // A null list is skipped, so the adapter keeps the items it already shows.
        items?.let { adapter.submitItems(it) }
    }

    /**
     * Only an Error shows a message; Loading, Success and null show nothing.
     */
    private fun showEvent(event: Outcome?) {
        when (event) {
            is Outcome.Error -> showMessage(event.message)
            else -> {}
        }
    }

}
