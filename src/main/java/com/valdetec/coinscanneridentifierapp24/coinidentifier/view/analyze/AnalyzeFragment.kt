/*
 * Runs a coin scan on an image Uri passed in the fragment's arguments and routes the outcome. If
 * the host context implements AnalyzeListener, it is told when the view is ready and when it is
 * destroyed. onViewCreated reads the Uri and checks for a subscription or spare credit. It then
 * starts identifyCoin on the view model and observes results. handleResult consumes a credit and
 * navigates to the result screen on success, or shows the message and pops back on error.
 */
package com.valdetec.coinscanneridentifierapp24.coinidentifier.view.analyze

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.scan.CreditChecker
import app.scan.CoinIdentifierViewModel as ScanViewModel
import ui.AnalyzeListener
import app.ui.HandlerRegistry
import app.ui.ScanResult
import app.ui.navigateTo
import app.ui.showMessage
import com.valdetec.coinscanneridentifierapp24.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.purchase.AdsSettings
import app.prefs.SharedPrefManager

@AndroidEntryPoint
class AnalyzeFragment : HiltAnalyzeFragment(R.layout.ci_fragment_analyze) {
    /**
     * Set only when the host implements AnalyzeListener; otherwise it stays null and every call on
     * it is skipped.
     */
    private var listener: AnalyzeListener? = null

    @Inject
    lateinit var sharedPrefManager: SharedPrefManager

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AnalyzeListener) {
            this.listener = context
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        listener?.onAnalyzeViewDestroyed()
    }

    val viewModel: ScanViewModel by viewModels()

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        listener?.onAnalyzeViewReady()

        // requireArguments throws if the fragment was created without arguments.
        val args = requireArguments()
        // The typed getParcelable(String, Class) exists only from API 33
        val parcelable: Uri? =
            if (Build.VERSION.SDK_INT >= 33) {
                args.getParcelable("image_uri", Uri::class.java)
            } else {
                @Suppress("DEPRECATION")
                args.getParcelable<Parcelable>("image_uri") as? Uri
            }
        // Throws if "image_uri" is missing or isn't a Uri; on older APIs a non-Uri value becomes
        // null through as? and then fails here.
        val uri: Uri = parcelable!!

        // Without a subscription or spare credit, no scan runs: after three seconds the no-credit
        // event is posted and the screen is popped.
        if (!AdsSettings.isSubscribed() && !CreditChecker.hasNonSubscriptionCredit(sharedPrefManager)
        ) {
            // Runs in the fragment's lifecycleScope, so the delayed post and pop are cancelled if
            // the fragment is destroyed within the 3000 ms.
            lifecycleScope.launch {
                delay(3000)
                HandlerRegistry.postTagged(
                    "coin_identifier_no_credit",
                    null,
                )
                findNavController().popBackStack()
            }
            // Returning here skips identifyCoin and the results observer, so handleResult never
            // runs and no credit is consumed.
            return
        }

        viewModel.identifyCoin(requireContext(), uri)

        viewModel.results.observe(
            viewLifecycleOwner,
            { result ->
                handleResult(result)
            },
        )
    }

    private fun handleResult(result: ScanResult?) {
        when (result) {
            is ScanResult.Success -> {
                // Called on every success, subscribed or not, and before navigating; errors and
                // null results leave credits untouched.
                sharedPrefManager.consumeCredit()
                val bundle =
                    Bundle().apply {
                        // When task is null the bundle goes out empty, with no "coin_info_task"
                        // key.
                        result.task?.let {
                            putParcelable("coin_info_task", result.task)
                        }
                    }

                navigateTo(
                    host = this,
                    destinationId = R.id.action_analyze_to_result,
                    startDestinationId = R.id.analyzeFragment,
                    args = bundle,
                )
            }

            is ScanResult.Error -> {
                showMessage(this, result.message)
                findNavController().popBackStack()
            }

            // A null result does nothing and leaves the screen where it is.
            null -> {}
        }
    }
}
