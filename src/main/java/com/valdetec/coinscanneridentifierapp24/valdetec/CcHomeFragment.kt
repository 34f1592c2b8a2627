/*
 * Home screen offering three ways into the collection: the camera, the gallery, or the saved list.
 * The camera and gallery buttons call ImagePickerFragment's permission requests. When the base
 * class reports a picked image through onImageSelected, its URI goes to the SAVE destination,
 * where CcSaveFragment treats it as a new coin. AdInitializer.initialize runs each time the view
 * is created.
 */
package com.valdetec.coinscanneridentifierapp24.valdetec

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import collection.CollectionDestinations
import collection.CollectionLayouts
import app.collection.ui.ImagePickerFragment
import app.ui.HandlerRegistry
import app.ui.navigateTo
import ads.AdInitializer
import databinding.CcFragmentHomeBinding

class CcHomeFragment : ImagePickerFragment<CcFragmentHomeBinding>(CollectionLayouts.HOME) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AdInitializer.initialize(requireContext())

        binding.scanButton.setOnClickListener { onScanClick(it) }
        binding.secondaryButton.setOnClickListener { onSecondaryClick(it) }
        binding.tertiaryButton.setOnClickListener { onTertiaryClick(it) }
    }

    private fun onScanClick(v: View) { requestCameraPermission() }

    private fun onSecondaryClick(v: View) { requestGalleryPermission() }

    /**
     * The collection opens only if runWithHandler invokes the block.
     */
    private fun onTertiaryClick(v: View) = HandlerRegistry.runWithHandler { finishTertiaryClick() }

    private fun finishTertiaryClick() = openCollection()

    private fun openCollection() = navigateTo(CollectionDestinations.COLLECTION)

    private fun navigateToSave(uri: Uri?) {
        // The key must match the "image_uri" lookup in CcSaveFragment.loadArguments, or the form
        // has no image.
        val bundle = Bundle().apply { putParcelable("image_uri", uri) }
        findNavController().navigate(CollectionDestinations.SAVE, bundle)
    }

    override fun onImageSelected(imageUri: Uri) = navigateToSave(imageUri)
}
