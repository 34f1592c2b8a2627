/*
 * Drives the currency conversion screen. The user enters an amount, picks source and target
 * currencies on a separate navigation destination, and confirms to send a ConvertRequest to the
 * CurrencyViewModel held in the activity's store. Outcomes come back through the view model's
 * outcome LiveData, and handleState routes them. Loading hides the keyboard, blurs the activity
 * and shows an overlay, while Success and Error remove both and then show the converted figures or
 * a toast. The swap button animates the two panels toward each other and refreshes the view model
 * midway.
 */
package com.valdetec.coinscanneridentifierapp24.currencyconverter.view

import resources.LayoutIds
import resources.NavigationIds
import resources.StringIds
import requests.ConvertRequest
import viewmodel.CurrencyViewModel
import app.ui.ApiService
import app.ui.HandlerRegistry
import app.ui.ResultStringIds
import app.ui.WindowBlurHelper
import app.ui.addToDecorView
import app.ui.removeFromDecorView
import app.ui.showFragmentToast
import app.ui.helpers.bindTrackedClickListener
import app.ui.helpers.setScaleClickListener
import bindings.ConverterBinding
import bindings.LoadingBinding
import com.valdetec.coinscanneridentifierapp24.currencyconverter.data.model.ConvertResponse
import dagger.hilt.android.AndroidEntryPoint
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import java.text.NumberFormat
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint
class CuConvertFragment : HiltComponentFragment(LayoutIds.fragment_cu_convert) {
    // Shared with the hosting activity
    val viewModel: CurrencyViewModel by createViewModelLazy(
        CurrencyViewModel::class,
        ViewModelStoreSupplier(this),
        CreationExtrasSupplier(null, this),
        ViewModelFactorySupplier(this),
    )

    //region CuConvertFragment - Public Methods

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        (binding as ConverterBinding).setViewModel(viewModel)
        viewModel.setAmount(null)

        setupListeners()
        // The observer is bound to viewLifecycleOwner, so it stops with the view. LiveData hands
        // the latest outcome to a new observer, so a recreated view replays it.
        viewModel.outcome.observe(viewLifecycleOwner) {
            handleState(this, it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The blur and overlay live on the activity window, so without this they would stay after
        // the view is gone.
        dismissLoadingDialog()
    }

    //endregion

    //region CuConvertFragment - Setup Methods
    private fun setupListeners() {
        (binding as ConverterBinding).topPanel.setOnClickListener {
            // The top panel picks the source currency and the bottom panel the target. The
            // argument bundle tells the selection screen which one is being picked.
            openCurrencySelection(
                CurrencySelection.SOURCE,
            )
        }
        (binding as ConverterBinding).bottomPanel.setOnClickListener {
            openCurrencySelection(
                CurrencySelection.TARGET,
            )
        }
        (
            binding as
                ConverterBinding
        ).confirmButton.bindTrackedClickListener(
            "currency_converter_convert_click",
        ) { HandlerRegistry.execute { performConversion() } }

        (
            binding as
                ConverterBinding
        ).clearButton.setScaleClickListener { animateSwap() }
    }

    //endregion

    //region CuConvertFragment - Click Actions
    private fun performConversion() {
        (binding as ConverterBinding).headerPanel.visibility = View.GONE
        // This is null for empty or non-numeric input such as "1,5". Input "12" gives 12.0, which
        // reaches the request as "12.0".
        val amount =
            parseAmount()
        if (amount == null) {
            showFragmentToast(
                this,
                getString(StringIds.enter_amount),
            )
            return
        }

        // A currency that has not been chosen is sent as an empty code.
        val request =
            ConvertRequest(
                amount.toString(),
                viewModel.sourceCurrency.value?.code ?: "",
                viewModel.targetCurrency.value?.code ?: "",
            )

        viewModel.convert(request)
    }

    private fun animateSwap() {
        // A shown result no longer fits once the currencies swap places, so it is hidden first.
        hideResult()

        val sourceLocation = IntArray(2)
        (binding as ConverterBinding).topPanel.getLocationOnScreen(sourceLocation)

        val targetLocation = IntArray(2)
        (binding as ConverterBinding).bottomPanel.getLocationOnScreen(targetLocation)

        // With the top panel at y=200 and the bottom at y=600, the distance is 200. Both panels
        // reach y=400 at the middle keyframe and then return. An odd gap is truncated by integer
        // division.
        val distance = (targetLocation[1] - sourceLocation[1]) / 2

        val moveUp =
            ObjectAnimator.ofFloat(
                (binding as ConverterBinding).topPanel,
                "translationY",
                0f,
                distance.toFloat(),
                0f,
            )

        val moveDown =
            ObjectAnimator.ofFloat(
                (binding as ConverterBinding).bottomPanel,
                "translationY",
                0f,
                -distance.toFloat(),
                0f,
            )

        AnimatorSet().apply {
            playTogether(moveUp, moveDown)
            duration = 500

            addListener(
                object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        // Swap the currencies halfway through the animation
                        lifecycleScope.launch {
                            delay(250)
                            viewModel.refresh()
                        }
                    }
                },
            )

            start()
        }
    }

    private fun openCurrencySelection(selection: CurrencySelection) {
        val args =
            Bundle().apply {
                // CurrencySelection must be Parcelable for this call, and the key must match the
                // one the destination reads.
                putParcelable("currency_selection", selection)
            }
        findNavController().navigate(
            NavigationIds.action_currency_selection,
            args,
        )
    }

    //endregion

    //region CuConvertFragment - Data & Computation
    private fun parseAmount(): Double? =
        (binding as ConverterBinding)
            .input.text
            .toString()
            .toDoubleOrNull()

    /**
     * The code looks up the target currency's code in the response's data map, and a missing entry
     * shows the conversion-failed toast. Both currencies must be set, or the !! calls throw. The
     * title re-reads the input, so "12" with USD shows "12.0 USD". The value uses the default
     * locale's format, for example 1234.5 as "1,234.5" in English.
     */
    private fun showConvertResult(success: ApiService.Outcome.Success) {
        (success.data as ConvertResponse).data[viewModel.targetCurrency.value!!.code]?.let { c ->
            val convertedResult =
                NumberFormat.getInstance().format(c.value)

            ((binding as ConverterBinding).titleText as TextView).text =
                "${parseAmount()} ${viewModel.sourceCurrency.value!!.code}"
            (binding as ConverterBinding).summaryText.text =
                "$convertedResult ${c.code}"
        } ?: showFragmentToast(
            this@CuConvertFragment,
            getString(ResultStringIds.conversion_failed),
        )
    }

    private fun hideResult() {
        (binding as ConverterBinding).headerPanel.visibility = View.INVISIBLE
    }

    /**
     * When no overlay has been shown, only the blur is cleared.
     */
    private fun dismissLoadingDialog() {
        WindowBlurHelper.clearActivityBlur(requireActivity())
        inflatedView?.let {
            activity.removeFromDecorView(it)
        }
    }

    /**
     * The overlay is attached to the activity's decor view, not the fragment layout. It covers the
     * whole window; a new one replaces it, and dismissLoadingDialog removes it.
     */
    private fun showLoadingDialog() {
        inflatedView?.let { activity.removeFromDecorView(it) }
        // This local binding shadows the fragment's binding within this method.
        val binding = LoadingBinding.inflate(layoutInflater)
        inflatedView = binding.root
        inflatedView!!.layoutParams =
            android.widget.FrameLayout
                .LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                ).apply { gravity = Gravity.CENTER }
        activity.addToDecorView(inflatedView!!)
    }

    private fun hideKeyboardAndShowLoading() {
        // Despite its name, this holds the activity, which serves both the keyboard service lookup
        // and the blur.
        val window = requireActivity()
        (window.getSystemService(InputMethodManager::class.java))
            .hideSoftInputFromWindow((binding as ConverterBinding).input.windowToken, 0)
        WindowBlurHelper.applyActivityBlur(window)
        showLoadingDialog()
    }

    /**
     * Holds the root of the current loading overlay and stays null until the first Loading
     * outcome.
     */
    private var inflatedView: View? = null
    /**
     * At the only call site, f is this same fragment.
     */
    private fun handleState(
        f: CuConvertFragment,
        outcome: ApiService.Outcome?,
    ) {
        when (outcome) {
            is ApiService.Outcome.Success -> {
                // The overlay is removed before rendering, so the result or toast does not appear
                // under the blur.
                f.dismissLoadingDialog()
                f.showConvertResult(outcome)
            }

            is ApiService.Outcome.Error -> {
                f.dismissLoadingDialog()
                showFragmentToast(
                    f,
                    outcome.message,
                )
            }

            is ApiService.Outcome.Loading -> {
                f.hideKeyboardAndShowLoading()
            }

            null -> {}
        }
    }

    //endregion
}
