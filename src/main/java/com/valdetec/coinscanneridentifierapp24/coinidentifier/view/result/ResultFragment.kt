/*
 * Shows the outcome of a coin identification. onCreate reads a CoinInfoTask or a CoinInfoDisplay
 * from the fragment arguments, settles on one display and a collection id, and stores a history
 * entry when a task was passed. onViewCreated fills the image, name and category list from that
 * display. The buttons then hide the see-more control, pop back to the identifier screen, or build
 * a CcCoin and open the add-coin screen. The lateinit fields are set in onCreate, which runs
 * before onViewCreated and before any click handler reads them.
 */
package com.valdetec.coinscanneridentifierapp24.coinidentifier.view.result

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.purchase.AdsSettings
import app.collection.ui.CollectionViewModel
import com.valdetec.coinscanneridentifierapp24.R
import com.valdetec.coinscanneridentifierapp24.valdetec.data.model.CcCoin
import com.valdetec.coinscanneridentifierapp24.coinidentifier.data.model.CoinInfoDisplay
import com.valdetec.coinscanneridentifierapp24.coinidentifier.data.model.CoinInfoHistory
import com.valdetec.coinscanneridentifierapp24.coinidentifier.data.model.CoinInfoTask
import app.ui.BindingFragment
import app.ui.HandlerRegistry
import app.ui.navigateWithOptions
import app.ui.setupAdapter
import identifierbinding.CiFragmentResultBinding
import extensions.hideView
import app.ui.helpers.launchOnResumed
import coinhistory.viewmodel.CoinHistoryViewModel
import java.util.Calendar
import java.util.UUID
import scan.CategoryAdapter
import app.scan.CoinIdentifierViewModel as ScanViewModel

class ResultFragment : BindingFragment<CiFragmentResultBinding>(R.layout.ci_fragment_result) {

    /**
     * The history and collection view models are scoped to the activity and shared with other
     * fragments there.
     */
    val historyViewModel: CoinHistoryViewModel by activityViewModels()
    /**
     * This one is scoped to this fragment only, so the see-more flag set here does not reach the
     * activity.
     */
    val scanViewModel: ScanViewModel by viewModels()
    val collectionViewModel: CollectionViewModel by activityViewModels()

    /**
     * Assigned only when a task argument is present, so reading it in any other case throws
     * UninitializedPropertyAccessException.
     */
    lateinit var coinInfoHistory: CoinInfoHistory
    lateinit var coinInfoDisplay: CoinInfoDisplay
    lateinit var collectionId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // Bundle.getParcelable(String, Class) is only available from API 33
        val taskArguments = requireArguments()
        // The same bundle is read twice, once per key, with the typed getter on API 33 and up and
        // a cast elsewhere.
        val coinInfoTask = if (Build.VERSION.SDK_INT >= 33) {
            taskArguments.getParcelable("coin_info_task", CoinInfoTask::class.java)
        } else {
            @Suppress("DEPRECATION")
            taskArguments.getParcelable<Parcelable>("coin_info_task") as? CoinInfoTask
        }
        val displayArguments = requireArguments()
        val coinInfoDisplayArg = if (Build.VERSION.SDK_INT >= 33) {
            displayArguments.getParcelable("coin_info_display", CoinInfoDisplay::class.java)
        } else {
            @Suppress("DEPRECATION")
            displayArguments.getParcelable<Parcelable>("coin_info_display") as? CoinInfoDisplay
        }

        // The task's display wins over the separate display argument. If neither argument is
        // present, the !! throws NullPointerException.
        val resolvedDisplay = coinInfoTask?.coinInfoDisplay ?: coinInfoDisplayArg!!

        coinInfoDisplay = resolvedDisplay
        // A display with a null collectionId gets a fresh UUID. That same id goes to the
        // collection view model, the history entry and any CcCoin built later, which ties them
        // together.
        collectionId = coinInfoDisplay.collectionId ?: UUID.randomUUID().toString()
        collectionViewModel.setCollectionId(collectionId)

        // Opening the screen with only a display argument adds no history entry.
        coinInfoTask?.let { task ->
            coinInfoHistory = CoinInfoHistory(
                coinInfoDTO = task.coinInfoDTO,
                imageUri = task.coinInfoDisplay.imageUri,
                collectionId = collectionId
            )
            historyViewModel.insert(coinInfoHistory)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_result, menu)
        // If the menu item has no action view, the safe call skips the listener and the item stays
        // without a handler.
        menu.findItem(R.id.action_toolbar)
            .actionView
            ?.setOnClickListener { view -> onToolbarActionClicked(view) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.viewModel = collectionViewModel

        // The see-more state is shown again each time the view is created.
        scanViewModel.setSeeMoreVisible(true)

        binding.imgCoin.setImageURI(coinInfoDisplay.imageUri)
        binding.tvCoinName.text = coinInfoDisplay.name

        val adapter = CategoryAdapter(scanViewModel, viewLifecycleOwner)
        binding.recyclerView.setupAdapter(coinInfoDisplay.categories, adapter)
        adapter.submitItems(coinInfoDisplay.categories)

        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding.btnSeeMore.setOnClickListener { onSeeMoreClicked(it) }
        binding.btnClose.setOnClickListener { onCloseClicked(it) }
        binding.btnAddToCollection.setOnClickListener { onAddToCollectionClicked(it) }
    }

    private fun onSeeMoreClicked(view: View) {
        // The see-more event is logged only for users who are not premium.
        if (AdsSettings.isPremium().not()) {
            HandlerRegistry.logEvent("coin_idendtifier_see_more", null)
        }
        scanViewModel.setSeeMoreVisible(false)
        hideView(binding.btnSeeMore)
    }

    private fun onCloseClicked(view: View) {
        HandlerRegistry.runWithHandler {
            // With inclusive false, identifierFragment stays on the back stack and becomes the
            // visible destination.
            activity?.launchOnResumed { findNavController().popBackStack(R.id.identifierFragment, false) }
        }
    }

    private fun onAddToCollectionClicked(view: View) {
        HandlerRegistry.runWithHandler {
            val bundle =
                Bundle().apply {
                    // Country and amount come from the first category's first and second
                    // properties. With no categories this throws NoSuchElementException, and with
                    // fewer than two properties it throws IndexOutOfBoundsException.
                    putParcelable("coin_from_identifier",
                        CcCoin(
                            collectionId = collectionId,
                            imageUri = coinInfoDisplay.imageUri,
                            date = Calendar.getInstance().timeInMillis,
                            currency = coinInfoDisplay.name,
                            country = coinInfoDisplay.categories.first().properties[0].value,
                            amount = coinInfoDisplay.categories.first().properties[1].value,
                            notes = "",
                        ),
                    )
                }
            navigateWithOptions(R.id.addCoinFragment, bundle)
        }
    }

    private fun onToolbarActionClicked(view: View) {
        HandlerRegistry.runWithHandler {
            // With inclusive true, identifierFragment is popped as well, unlike the close button.
            activity?.launchOnResumed { findNavController().popBackStack(R.id.identifierFragment, true) }
        }
    }
}
