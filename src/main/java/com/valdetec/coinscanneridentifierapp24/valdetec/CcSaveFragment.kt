/*
 * Form that creates or edits one coin and stores it through the activity-scoped
 * CollectionViewModel. onCreate reads the arguments before any view exists and picks one of three
 * modes: a new coin from "image_uri", editing an existing coin from "selected_coin", or an
 * identified coin from "coin_from_identifier". onViewCreated then fills the form from that state
 * and wires the save button. Saving checks the date, builds a CcCoin and hands it to addCoin, then
 * either pops back or moves to the collection with this screen removed from the back stack.
 */
package com.valdetec.coinscanneridentifierapp24.valdetec

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import collection.CollectionDestinations
import collection.CollectionLayouts
import app.collection.ui.CollectionViewModel
import collection.SaveStrings
import app.ui.BindingFragment
import app.ui.HandlerRegistry
import app.ui.DefaultNavOptions
import app.ui.navigateTo
import app.ui.showFragmentToast
import com.valdetec.coinscanneridentifierapp24.valdetec.data.model.CcCoin
import databinding.FragmentSaveBinding
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.UUID

class CcSaveFragment : BindingFragment<FragmentSaveBinding>(CollectionLayouts.SAVE) {

    companion object {
    }

    /**
     * At least one of the three arguments must supply a URI; otherwise the first read in
     * populateViews throws because this was never set.
     */
    private lateinit var imageUri: android.net.Uri
    /**
     * Null means a brand-new coin, and any other value means the form starts filled from this
     * coin.
     */
    private var coin: CcCoin? = null
    /**
     * Set only by the "coin_from_identifier" argument; it makes saveCoin keep that coin's
     * collectionId and store it as a new entry.
     */
    private var isFromIdentifier: Boolean = false
    /**
     * Epoch milliseconds shown in the date field: the current time for a new coin, or the coin's
     * own date otherwise.
     */
    private var dateMillis: Long = 0

    private val viewModel: CollectionViewModel by activityViewModels()

    override fun onAttach(context: android.content.Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadArguments()
    }

    /**
     * Later keys win because each block overwrites coin and imageUri, so when both coin keys are
     * present the identifier coin is used and isFromIdentifier becomes true.
     */
    private fun loadArguments() {
        val args = requireArguments()
        val apiLevel = Build.VERSION.SDK_INT
        // The typed lookup exists from API 33; older releases use the untyped call and a type check.
        val uri = if (apiLevel >= Build.VERSION_CODES.TIRAMISU) {
            args.getParcelable("image_uri", Uri::class.java)
        } else {
            @Suppress("DEPRECATION")
            args.getParcelable<Parcelable>("image_uri") as? Uri
        }
        // A missing key or a value of another type leaves imageUri unchanged.
        if (uri != null) {
            imageUri = uri
        }
        val selectedCoin = if (apiLevel >= Build.VERSION_CODES.TIRAMISU) {
            args.getParcelable("selected_coin", CcCoin::class.java)
        } else {
            @Suppress("DEPRECATION")
            args.getParcelable<Parcelable>("selected_coin") as? CcCoin
        }
        if (selectedCoin != null) {
            coin = selectedCoin
            // The coin's stored image replaces any image passed under "image_uri".
            imageUri = selectedCoin.imageUri
        }
        val identifiedCoin = if (apiLevel >= Build.VERSION_CODES.TIRAMISU) {
            args.getParcelable("coin_from_identifier", CcCoin::class.java)
        } else {
            @Suppress("DEPRECATION")
            args.getParcelable<Parcelable>("coin_from_identifier") as? CcCoin
        }
        if (identifiedCoin != null) {
            coin = identifiedCoin
            imageUri = identifiedCoin.imageUri
            isFromIdentifier = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        populateViews()
        setupSaveClick()
    }

    private fun populateViews() {
        binding.photoView.setImageURI(imageUri)
        // The button label and the date source both depend on whether a coin came in through the
        // arguments.
        if (coin == null) {
            dateMillis = Calendar.getInstance().timeInMillis
            binding.saveButton.setText(getString(SaveStrings.buttonAdd))
        } else {
            dateMillis = coin!!.date
            binding.saveButton.setText(getString(SaveStrings.buttonUpdate))
            imageUri = coin!!.imageUri
            binding.currencyField.setText(coin!!.currency)
            binding.countryField.setText(coin!!.country)
            binding.amountField.setText(coin!!.amount)
            binding.notesField.setText(coin!!.notes)
        }
        // SimpleDateFormat.format takes the Long as milliseconds, so the field shows
        // day.month.year in the device's default locale.
        binding.dateField.setText(
            SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(dateMillis)
        )
    }

    private fun setupSaveClick() {
        binding.saveButton.setOnClickListener { v -> onSaveButtonClick(v) }
    }

    private fun onSaveButtonClick(@Suppress("UNUSED_PARAMETER") v: View) =
        HandlerRegistry.runWithHandler { saveIfAttached() }

    /**
     * Skips the save if the fragment has lost its activity by the time the block runs.
     */
    private fun saveIfAttached() {
        if (activity != null) saveCoin()
    }

    private fun saveCoin() {
        // Only the date field is required; an empty date shows a short toast, moves focus there
        // and saves nothing, while the other fields may be blank.
        if (binding.dateField.text.toString().isEmpty()) {
            Toast.makeText(context, getString(SaveStrings.errorEmptyName), Toast.LENGTH_SHORT).show()
            binding.dateField.requestFocus()
            return
        }
        val currency = binding.currencyField.text.toString()
        val country = binding.countryField.text.toString()
        val amount = binding.amountField.text.toString()
        val notes = binding.notesField.text.toString()
        // Identified coins keep their collectionId, and every other save, including an edit, gets
        // a new random UUID.
        val collectionId = if (isFromIdentifier) coin!!.collectionId else UUID.randomUUID().toString()

        // Edit path: it restores the coin's original date and passes its roomId along, so addCoin
        // receives the stored row's id with the edited fields.
        if (coin != null && !isFromIdentifier) {
            dateMillis = coin!!.date
            coin = CcCoin(collectionId, imageUri, dateMillis, currency, country, amount, notes, coin!!.roomId)
            viewModel.addCoin(coin!!)
            showFragmentToast(getString(SaveStrings.toastUpdated))
            findNavController().popBackStack()
            return
        }
        // Reached for new coins and identified coins; no roomId is passed, so the constructor's
        // default applies.
        CcCoin(collectionId, imageUri, dateMillis, currency, country, amount, notes).also {
            viewModel.addCoin(it)
        }
        showFragmentToast(getString(SaveStrings.toastSaved))
        // A new coin leads to the collection list, while an identified coin returns to the
        // previous screen.
        if (coin == null) navigateToCollection()
        else findNavController().popBackStack()
    }

    private fun navigateToCollection() {
        // Popping SAVE inclusively means pressing back from the collection does not return to the
        // already submitted form.
        val navOptions = DefaultNavOptions.newBuilder().setPopUpTo(CollectionDestinations.SAVE, true)
        navigateTo(CollectionDestinations.COLLECTION, null, navOptions)
    }
}
