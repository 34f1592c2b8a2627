/*
 * Shows a searchable list of world currencies and a detail view of the one the user taps.
 * onViewCreated loads the currencies, replaces their country and currency names with localized
 * strings, binds them to the RecyclerView and wires the search box to filter by country name. Each
 * state change in this code goes through taskStateListener, which updates the binding and then
 * starts the animation loop for RESULT or stops it for any other state. onStart applies this
 * screen's toolbar colors, icon and window background, and onStop sets the title color and
 * background back to defaults.
 */
package com.valdetec.coinscanneridentifierapp24.worldcurrencies.view

import androidx.appcompat.widget.SearchView
import androidx.lifecycle.lifecycleScope
import android.os.Bundle
import android.view.View
import com.valdetec.coinscanneridentifierapp24.worldcurrencies.model.WcCurrency
import data.WcCurrencyRepository
import databinding.FragmentWcHomeBinding
import databinding.ItemWcCurrencyBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import res.WcBackgrounds
import res.WcLayouts
import state.TaskState
import app.ui.BindingFragment
import app.ui.BindingAdapter
import ui.CapDatabase
import ui.CapStorage
import app.ui.addDivider
import app.ui.getStringByName
import app.ui.loadCountryFlag
import app.ui.createBoundAdapter
import app.ui.setToolbarNavigationIcon
import app.ui.setToolbarTitleColor

class WcHomeFragment : BindingFragment<FragmentWcHomeBinding>(WcLayouts.fragmentWcHome) {

    /**
     * Assigned in onViewCreated; invoking it before then throws because the lateinit property is
     * still unset.
     */
    lateinit var taskStateListener: (TaskState) -> Unit
    private var refreshJob: Job? = null
    private fun onTaskState(fragment: WcHomeFragment, state: TaskState) {
        fragment.binding.setTaskState(state)
        when (state) {
            TaskState.RESULT -> fragment.startRefreshLoop()
            else -> fragment.stopRefreshLoop()
        }
    }

    private fun bindItem(i: ItemWcCurrencyBinding, item: WcCurrency, position: Int) {
        i.setCurrency(item)
    }

    private fun onItemClick(fragment: WcHomeFragment, wcCurrency: WcCurrency, i: Int, view: View) {
        // A tap shows the chosen currency and its flag, then switches to RESULT, which starts the
        // animation loop.
        fragment.binding.setCurrency(wcCurrency)
        fragment.binding.countryFlagImageV.loadCountryFlag(wcCurrency.countryCode)
        fragment.taskStateListener.invoke(TaskState.RESULT)
    }

    private fun setWindowBackground(resId: Int) {
        requireActivity().window.decorView.setBackgroundResource(resId)
    }

    // Replays the animation every 5 seconds while the view is alive; it stops when the view is
    // destroyed, e.g. as the fragment goes onto the back stack.
    private fun startRefreshLoop() {
        // Cancelling any earlier loop first keeps a repeated RESULT from running two loops at
        // once.
        refreshJob?.cancel()
        refreshJob = viewLifecycleOwner.lifecycleScope.launch {
            while (isActive) {
                binding.animationView.playAnimation()
                delay(5000)
            }
        }
    }

    private fun stopRefreshLoop() {
        refreshJob?.cancel()
        binding.animationView.cancelAnimation()
    }

    fun loadLocalizedCurrencies(): List<WcCurrency> {
        val currencies: List<WcCurrency> = WcCurrencyRepository.getCurrencies(requireContext())
        // Names come from string resources keyed by country code, so a code of us reads wc_us and
        // then wc_us_currency; the loaded objects are changed in place.
        currencies.forEach { it.country = requireContext().getStringByName("wc_${it.countryCode}") }
        currencies.forEach { it.currency = requireContext().getStringByName("wc_${it.countryCode}_currency") }
        return currencies
    }

    override fun onStart() {
        super.onStart()
        requireActivity().run {
            setToolbarTitleColor(CapStorage.homeTitleColor)
            setToolbarNavigationIcon(CapDatabase.homeNavigationIcon)
            setWindowBackground(WcBackgrounds.wcHomeBackground)
        }
    }

    override fun onStop() {
        super.onStop()
        requireActivity().run {
            setToolbarTitleColor(CapStorage.defaultTitleColor)
            setWindowBackground(CapDatabase.defaultBackground)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        taskStateListener = { state: TaskState -> onTaskState(this, state) }
        // Starting in NONE sets the binding state and stops any loop before the list appears.
        taskStateListener.invoke(TaskState.NONE)

        val currencies = loadLocalizedCurrencies()

        val adapter: BindingAdapter<ItemWcCurrencyBinding, WcCurrency> =
            binding.recyclerView.also { rv ->
                rv.addDivider(CapStorage.dividerColor)
            }.createBoundAdapter<WcCurrency, ItemWcCurrencyBinding>(
                WcLayouts.itemWcCurrency,
                ::bindItem,
                currencies,
                onClick = { wcCurrency, position, itemView -> onItemClick(this, wcCurrency, position, itemView) },
            )
        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                // A null query is ignored. Otherwise each change reports SEARCH, which stops the
                // loop, then filters the full list rather than the last result, case-insensitively
                // by country. An empty query matches every entry.
                if (newText == null) return true
                taskStateListener.invoke(TaskState.SEARCH)
                val filteredList =
                    currencies.filter { it.country.contains(newText, ignoreCase = true) }
                adapter.submitItems(filteredList)
                return true
            }

            // Submitting adds nothing, since filtering already runs on each change; returning true
            // marks the event handled.
            override fun onQueryTextSubmit(query: String?): Boolean = true
        })
    }
}
