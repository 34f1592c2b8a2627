/*
 * Lists coin expert entries from the activity-scoped CekMainViewModel and filters them by search
 * text. onCreate resets the shared list. onViewCreated then asks the view model to load
 * ContentModule.COIN_EXPERT and observes both contentList and response. Each list update is stored
 * in items and resubmitted through the current query, while errors show a message. Tapping an
 * entry publishes it to the view model and navigates to the content screen.
 */
package com.valdetec.coinscanneridentifierapp24.coinexpert

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.activityViewModels
import com.valdetec.coinscanneridentifierapp24.expertknowledgecommon.CekMainViewModel
import com.valdetec.coinscanneridentifierapp24.expertknowledgecommon.data.model.CekContent
import databinding.HomeBinding
import databinding.ItemBinding
import module.ContentModule
import res.Actions
import res.Colors
import res.Layouts
import app.ui.ApiService.Outcome
import app.ui.BindingFragment
import app.ui.HandlerRegistry
import ui.NavIcons
import ui.ToolbarColors
import app.ui.createBoundAdapter
import app.ui.navigateTo
import app.ui.setToolbarBackground
import app.ui.setToolbarNavigationIcon
import app.ui.setToolbarTitleColor
import app.ui.showMessage

/**
 * Lists the coin expert entries from the activity-scoped CekMainViewModel, loaded for
 * ContentModule.COIN_EXPERT, with a search filter.
 * Selecting an item publishes it to the shared ViewModel and navigates to Actions.toContent.
 */
class CeHomeFragment : BindingFragment<HomeBinding>(Layouts.homeLayout) {
    val viewModel: CekMainViewModel by activityViewModels()

    /**
     * Latest unfiltered list, kept so every query change can refilter without reloading.
     */
    private var items: List<CekContent> = emptyList()
    /**
     * Current search text, reapplied whenever a new list arrives.
     */
    var query: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resets the shared list to empty, so the observer does not start from entries left in the
        // activity-scoped view model.
        viewModel.publishContentList(ArrayList())
    }

    override fun onStart() {
        super.onStart()
        setToolbarTitleColor(requireActivity(), ToolbarColors.titleColorActive)
        setToolbarNavigationIcon(requireActivity(), NavIcons.back)
        setToolbarBackground(requireActivity(), Colors.toolbarBackground)
    }

    override fun onStop() {
        super.onStop()
        // Undoes the title color and background from onStart; the navigation icon is left as set.
        setToolbarTitleColor(requireActivity(), ToolbarColors.titleColorInactive)
        setToolbarBackground(requireActivity(), 0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Clicks are posted through HandlerRegistry rather than run inline before selectContent
        // publishes and navigates.
        val adapter = (binding as HomeBinding).recyclerView.createBoundAdapter<CekContent, ItemBinding>(
            Layouts.itemLayout,
            { binding, item, position -> binding.setItem(item) },
            onClick = { ckContent, i, view -> HandlerRegistry.post { selectContent(ckContent) } }
        )

        // Load the coin expert entries
        viewModel.refreshForModule(ContentModule.COIN_EXPERT)

        // Reapplying the query means a load that finishes after the user typed still shows only
        // matching entries; a null list is ignored.
        viewModel.contentList.observe(viewLifecycleOwner) { contentList ->
            contentList?.let {
                this.items = it
                adapter.submitItems(filterItems(this.items, query))
            }
        }
        // Only Error outcomes produce a message; Loading and all other outcomes are ignored.
        viewModel.response.observe(viewLifecycleOwner) { outcome ->
            if (outcome !is Outcome.Loading) {
                when (outcome) {
                    is Outcome.Error -> this.showMessage(outcome.message)
                    else -> {}
                }
            }
        }
        (binding as HomeBinding).searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(s: String?): Boolean {
                // A null text leaves the list unchanged but still reports the event as handled.
                if (s == null) return true
                this@CeHomeFragment.query = s
                adapter.submitItems(this@CeHomeFragment.filterItems(this@CeHomeFragment.items, s))
                return true
            }

            override fun onQueryTextSubmit(text: String?): Boolean {
                println("text submit : $text")
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already ran on each change.
                return false
            }
        })
    }

    /**
     * Returns the unfiltered list, not what the adapter shows.
     */
    fun getItems(): List<CekContent> = items

    // Keeps entries whose topic or content contains the query, ignoring case
    private fun filterItems(list: List<CekContent>, query: String): List<CekContent> = list.filter {
        // With query "eur", a topic "Euro" matches; an empty query keeps every entry.
        listOf(it.topic, it.content).any { content -> content.contains(query, true) }
    }

    private fun selectContent(content: CekContent) {
        // Published before navigating so CeContentFragment, sharing this view model, shows the
        // chosen entry.
        viewModel.publishContent(content)
        this.navigateTo(Actions.toContent)
    }
}
