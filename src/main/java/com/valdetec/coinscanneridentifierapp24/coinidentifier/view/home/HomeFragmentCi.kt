/*
 * Runs the home screen's buttons. Camera and gallery each open a full-screen tips dialog whose
 * continue button starts the matching image source. Settings navigates through HandlerRegistry,
 * and history navigates directly. onViewCreated applies the locale before wiring the click
 * listeners, and a new dialog is built each time one is requested.
 */
package com.valdetec.coinscanneridentifierapp24.coinidentifier.view.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import identifierbinding.CiFragmentTipsBinding
import app.ui.helpers.setScaleClickListener
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import locale.LocaleHelper
import model.ImageSource
import res.LayoutIds
import res.NavIds
import ui.DrawableIds
import app.ui.HandlerRegistry
import app.ui.navigateTo
import app.ui.setupInsetPadding
import utils.ActivityUtils

class HomeFragmentCi : HiltHomeFragment(LayoutIds.fragmentHome) {
    fun showSourceDialog(imageSource: ImageSource) {
        // Returns before inflating anything when the context is invalid.
        if (ActivityUtils.isContextInvalid(context)) return

        val dialogBinding = CiFragmentTipsBinding.inflate(LayoutInflater.from(context))
        val dialog = AlertDialog.Builder(requireContext(), android.R.style.Theme_Material_NoActionBar)
            .setView(dialogBinding.root)
            .create()

        dialog.window?.setBackgroundDrawableResource(DrawableIds.transparent)
        dialog.window?.decorView?.rootView?.setupInsetPadding()
        dialog.show()

        dialogBinding.btnContinue.setScaleClickListener {
            // Only GALLERY picks from the gallery; every other source, such as CAMERA, takes a
            // photo.
            if (imageSource == ImageSource.GALLERY) pickFromGallery() else takePhoto()
            // Keeps the dialog visible briefly before closing it.
            lifecycleScope.launch {
                // This runs in the fragment's lifecycleScope, so if the fragment is destroyed
                // within the 1000 ms the coroutine is cancelled and this dismiss never runs.
                delay(1000)
                dialog.dismiss()
            }
        }
    }

    private fun onCameraClick(_view: View) {
        // Camera and gallery differ only in the ImageSource passed to the same dialog.
        HandlerRegistry.runWithHandler { showSourceDialog(ImageSource.CAMERA) }
    }

    private fun onGalleryClick(_view: View) {
        HandlerRegistry.runWithHandler { showSourceDialog(ImageSource.GALLERY) }
    }

    private fun onSettingsClick(_view: View) {
        HandlerRegistry.runWithHandler { navigateTo(NavIds.settings) }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        LocaleHelper.applyLocale(requireContext())

        binding.btnCamera.setOnClickListener(::onCameraClick)
        binding.btnGallery.setOnClickListener(::onGalleryClick)
        binding.btnSettings.setOnClickListener(::onSettingsClick)
        // Unlike the other buttons, history does not go through HandlerRegistry.
        binding.btnHistory.setOnClickListener { navigateTo(NavIds.history) }
    }
}
