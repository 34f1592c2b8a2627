/*
 * Shows a full-height bottom sheet that lists currencies from the activity-scoped
 * CurrencyViewModel and lets the user pick one. The "currency_selection" argument decides whether
 * the pick is stored as the source or the target currency. Creating the dialog blurs the activity,
 * and dismissing it clears the blur. The list is filled from two places: the observer of
 * viewModel.currencies, and the search box, which filters viewModel.currencyList. A tap stores the
 * chosen currency in the view model and then closes the sheet.
 */
package com.valdetec.coinscanneridentifierapp24.currencyconverter.view

import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.activityViewModels
import bindings.CurrencyBinding
import bindings.SearchResultsBinding
import com.valdetec.coinscanneridentifierapp24.currencyconverter.data.model.Currency
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import config.LayoutIds
import config.ListDecorations
import resources.ViewIds
import app.ui.BindingAdapter
import app.ui.BindingAdapterFactory
import app.ui.WindowBlurHelper
import app.ui.addDivider
import viewmodel.CurrencyViewModel

class CuCurrencySelectDialog : BottomSheetDialogFragment() {

    /**
     * Scoped to the host activity, so a currency set here can be read by other fragments of that
     * activity after the sheet closes.
     */
    val viewModel: CurrencyViewModel by activityViewModels()

    // Binding reference
    lateinit var binding: SearchResultsBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast to BottomSheetDialog is what lets expandBottomSheet look up the sheet view by
        // id.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        WindowBlurHelper.applyActivityBlur(requireActivity())
        // Resizing waits for the show event; the listener hands over the dialog so the sheet view
        // can be looked up once it is displayed.
        dialog.setOnShowListener { expandBottomSheet(dialog, it) }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SearchResultsBinding.inflate(inflater)
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Undoes the applyActivityBlur call made in onCreateDialog, so every dismissal, including
        // the one in selectCurrency, removes the blur.
        WindowBlurHelper.clearActivityBlur(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws if no argument bundle was set. A missing key or a value of the
        // wrong type leaves selection null instead.
        val arguments = requireArguments()
        // Android 13+ offers the typed getParcelable
        val selection: CurrencySelection? = if (Build.VERSION.SDK_INT >= 33) {
            arguments.getParcelable("currency_selection", CurrencySelection::class.java)
        } else {
            // The safe cast turns a value of another Parcelable type into null rather than
            // throwing.
            @Suppress("DEPRECATION")
            arguments.getParcelable<Parcelable>("currency_selection") as? CurrencySelection
        }

        binding.recyclerView.setHasFixedSize(true)

        // Create adapter bound to currency items
        val adapter = BindingAdapterFactory.createBoundAdapter(
            recyclerView = binding.recyclerView,
            layoutResId = LayoutIds.currencyItem,
            bind = { itemBinding, item, position -> bindCurrencyItem(itemBinding as CurrencyBinding, item as Currency, position) },
            onClick = { item, position, itemView -> onCurrencyClicked(selection, item as Currency, position, itemView) }
        )

        // The observer is tied to the view's lifecycle, so it stops delivering once the view is
        // destroyed. Each new value replaces the adapter's items.
        viewModel.currencies.observe(viewLifecycleOwner) { items ->
            submitCurrencies(adapter, items)
        }

        addDivider(binding.recyclerView, ListDecorations.divider)

        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submit handling to SearchView; filtering already happens on
            // every change.
            override fun onQueryTextSubmit(query: String?): Boolean = false

            override fun onQueryTextChange(newText: String?): Boolean {
                // A null or empty query restores the full currencyList. Otherwise the match is
                // case-insensitive on name or code, so "us" matches a currency whose code is
                // "USD".
                val filteredList = if (newText.isNullOrEmpty()) {
                    viewModel.currencyList
                } else {
                    viewModel.currencyList.filter {
                        it.name.contains(newText, ignoreCase = true) || it.code.contains(newText, ignoreCase = true)
                    }
                }
                adapter.submitItems(filteredList)
                return true
            }
        })
    }

    private fun bindCurrencyItem(binding: CurrencyBinding, item: Currency, position: Int) {
        binding.currency = item
    }

    private fun onCurrencyClicked(selection: CurrencySelection?, item: Currency, position: Int, view: View) {
        selectCurrency(selection, item)
    }

    private fun submitCurrencies(adapter: BindingAdapter<ViewDataBinding, Any?>, items: List<Currency>?) {
        // A null list from the LiveData is ignored, and the adapter keeps its current items.
        items?.let {
            adapter.submitItems(it)
        }
    }

    private fun expandBottomSheet(dialog: BottomSheetDialog, dialogInterface: android.content.DialogInterface) {
        val bottomSheet = dialog.findViewById<View>(ViewIds.bottomSheet)
        // MATCH_PARENT makes the sheet fill the screen height. If the id is not found, both calls
        // are skipped.
        bottomSheet?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        bottomSheet?.requestLayout()
    }

    private fun selectCurrency(selection: CurrencySelection?, currency: Currency) {
        // Only SOURCE sets the source currency. TARGET, and also a null selection from missing
        // arguments, sets the target.
        if (selection == CurrencySelection.SOURCE) {
            viewModel.setSourceCurrency(currency)
        } else {
            viewModel.setTargetCurrency(currency)
        }
        dismiss()
    }
}
