/*
 * Builds the home screen from four clickable parts: a list of knowledge entries, a "see all"
 * caption, a main container tile and a secondary menu list. onViewCreated sets up the knowledge
 * list first. That step asks the activity-scoped view model to refresh for the knowledge module
 * and then shows whatever its contentList emits. The menu list is built next from a fixed slice of
 * HomeMenu. Every click path goes through showInterstitialThen, so navigation only happens inside
 * the callback handed to MainActivity.showRateWithInters.
 */
package com.valdetec.coinscanneridentifierapp24.fragments

import analytics.logClickEvent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.valdetec.coinscanneridentifierapp24.R
import com.valdetec.coinscanneridentifierapp24.activities.MainActivity
import com.valdetec.coinscanneridentifierapp24.expertknowledgecommon.CekMainViewModel
import com.valdetec.coinscanneridentifierapp24.expertknowledgecommon.data.model.CekContent
import app.ui.binding.ListItemBinding as FragmentHomeBinding
import app.ui.binding.GuidelineBinding
import app.ui.helpers.setTrackedScaleClickListener
import knowledgebindings.KnowledgeItemBindingImpl as KnowledgeItemBinding
import menu.HomeMenu
import module.ContentModule
import app.ui.BindingFragment
import app.ui.createBoundAdapter
import app.ui.navigateTo
import java.util.Locale

class HomeFragment : BindingFragment<FragmentHomeBinding>(R.layout.fragment_home) {
    /**
     * Scoped to the host activity, so its state outlives this fragment's view and is shared with
     * other fragments of that activity that obtain it the same way.
     */
    private val viewModel: CekMainViewModel by activityViewModels()

    private fun setupKnowledgeList() = with(binding) {
        // Each item is sized to 70% of the screen width and truncated to whole pixels, e.g. a 1080
        // px wide screen gives 756 px items.
        val screenWidth = resources.displayMetrics.widthPixels
        val adapter = list.createBoundAdapter<CekContent, KnowledgeItemBinding>(
            R.layout.ck_item_knowledge,
            bind = { item, content, _ ->
                item.root.layoutParams = item.root.layoutParams.apply { width = (screenWidth * 0.7).toInt() }
                item.setItem(content)
            },
            onItemClick = { _, content, _ ->
                logClickEvent(context, "${HomeMenu.COIN_KNOWLEDGE.clickEventName}_item")
                showInterstitialThen {
                    // Runs only when showRateWithInters invokes the callback, and the entry is
                    // published before the navigation call.
                    viewModel.publishContent(content)
                    navigateTo(R.id.content_detail)
                }
            }
        )

        // Requests the knowledge-module content; the items reach the adapter through contentList,
        // observed below.
        viewModel.refreshForModule(ContentModule.COIN_KNOWLEDGE)

        // Observing with viewLifecycleOwner stops updates once the view is destroyed. A null value
        // is ignored, so the previously shown items stay.
        viewModel.contentList.observe(viewLifecycleOwner) {
            if (it != null) {
                adapter.submitItems(it)
            }
        }

        caption.setTrackedScaleClickListener(
            logEventName = "${HomeMenu.COIN_KNOWLEDGE.clickEventName}_see_all",
        ) {
            showInterstitialThen {
                navigateTo(R.id.knowledge_list)
            }
        }
    }

    fun showInterstitialThen(callback: () -> Unit) {
        // Requires the fragment to be attached to a MainActivity: requireActivity throws when
        // detached, and the cast throws for any other host.
        requireActivity().let {
            (it as MainActivity).showRateWithInters(callback, true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupKnowledgeList()
        setupMenu()

        binding.container.setTrackedScaleClickListener(
            logEventName = HomeMenu.COIN_IDENTIFIER.clickEventName
        ) {
            showInterstitialThen {
                navigateTo(R.id.coin_identifier)
            }
        }
    }

    /**
     * Builds the analytics name from the constant's name, e.g. COIN_KNOWLEDGE becomes
     * home_coin_knowledge_click. Locale.ENGLISH keeps the lowercasing independent of the device
     * locale.
     */
    private val HomeMenu.clickEventName: String
        get() = "home_${name.lowercase(Locale.ENGLISH)}_click"

    private fun navigateToHomeMenu(homeMenu: HomeMenu) {
        navigateTo(homeMenu.destinationId)
    }

    private fun setupMenu() {
        // subList(2, lastIndex + 1) shows every entry from the third to the last, e.g. indices
        // 2..7 when there are 8. HomeMenu needs at least two entries for this call to succeed.
        binding.secondaryList.createBoundAdapter(
            layoutId = R.layout.item_home_menu,
            bind = { item: GuidelineBinding, menu, _ -> item.setItem(menu) },
            initialItems = HomeMenu.entries.subList(2, HomeMenu.entries.lastIndex + 1),
            onItemClick = { _, menu, _ ->
                logClickEvent(context, menu.clickEventName)
                showInterstitialThen {
                    navigateToHomeMenu(menu)
                }
            },
        )
    }
}
