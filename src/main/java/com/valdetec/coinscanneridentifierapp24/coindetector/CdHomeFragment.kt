/*
 * Drives a magnetometer-based detector screen: a MagneticFieldSensor created in onViewCreated
 * pushes each reading into the binding and then, depending on the sound and vibration flags kept
 * in PreferenceStore, into AudioPlayer and VibrationHelper. Two toggles flip and save those flags.
 * An options-menu item and a first-time check open an info dialog, and the status text reports
 * whether the sensor is available. Listening follows the resume/pause lifecycle, so readings
 * arrive only while the fragment is resumed.
 */
package com.valdetec.coinscanneridentifierapp24.coindetector

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import app.feedback.AudioPlayer
import app.feedback.MagneticFieldSensor
import app.feedback.PreferenceStore
import app.feedback.VibrationHelper
import app.resources.ids.StringIds
import app.resources.ids.LayoutIds
import app.resources.ids.MenuIds
import app.resources.ids.ViewIds
import app.ui.BindingDialog
import app.ui.BindingFragment
import databinding.CdDialogInfoBinding
import databinding.CdHomeBinding

class CdHomeFragment : BindingFragment<CdHomeBinding>(
    layoutId = LayoutIds.home
) {

    /**
     * Assigned in onViewCreated; onResume and onPause use it, relying on the view being created
     * before the fragment resumes.
     */
    lateinit var magnetometerManager: MagneticFieldSensor
    lateinit var sharedPrefManager: PreferenceStore
    lateinit var vibrationManager: VibrationHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called, so the info item would never appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(    MenuIds.detectorMenu, menu)

        // Set click listener on Info item
        val infoItem = menu.findItem(ViewIds.actionInfo)
        // The listener goes on the item's action view, so it only works if the menu item defines
        // one; when actionView is null the ?. skips it.
        infoItem.actionView?.setOnClickListener {
            showInfoDialog(requireActivity())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        sharedPrefManager = PreferenceStore(requireContext())
        vibrationManager = VibrationHelper(requireContext())

        // The callback runs for each sensor reading: it shows the value through data binding, then
        // drives sound and vibration.
        magnetometerManager = MagneticFieldSensor(requireContext()) { magneticField ->
            binding.magneticField = magneticField
            processMagneticField(magneticField)
        }

        setClickListeners()
        // Must give both toggle values before any click arrives, because the click handlers read
        // them with !! and would throw on null.
        restoreToggleStates()
        updateStatusText()
        // The flag lives in the companion object, so it outlives this fragment instance and the
        // dialog opens by itself only once per process.
        if (!infoDialogShown) {
            showInfoDialog(requireActivity())
        }
    }

    override fun onResume() {
        super.onResume()
        magnetometerManager.startListening()
    }

    override fun onPause() {
        super.onPause()
        // Audio is stopped here too, since handleMagneticReading only stops it when a reading
        // arrives with sound off, and no readings arrive while paused.
        magnetometerManager.stopListening()
        AudioPlayer.stop()
    }

    private fun processMagneticField(magneticField: MagneticFieldSensor.MagneticField) {
        handleMagneticReading(magneticField)
        vibrateIfEnabled()
    }

    private fun handleMagneticReading(magneticField: MagneticFieldSensor.MagneticField) {
        // Preferences are read on every reading, so a toggle change takes effect on the next
        // sensor event.
        if (sharedPrefManager.isSoundEnabled) {
            AudioPlayer.start(requireContext(), magneticField.magnitude.toFloat())
        } else {
            AudioPlayer.stop()
        }
    }

    private fun vibrateIfEnabled() {
        if (sharedPrefManager.isVibrationEnabled) {
            // Runs on every reading while vibration is enabled, with no throttling here.
            vibrationManager.vibrate()
        }
    }

    private fun setClickListeners() {
        binding.secondToggle.setOnClickListener { onSecondToggleClicked() }
        binding.firstToggle.setOnClickListener { onFirstToggleClicked() }

    }

    /**
     * The first toggle controls vibration; the new state is saved first and then mirrored into the
     * binding.
     */
    private fun onFirstToggleClicked() {
        val isEnabled = !binding.firstToggleOn!!
        sharedPrefManager.setVibrationEnabled(isEnabled)
        binding.firstToggleOn = isEnabled
    }

    /**
     * The second toggle controls sound, in the same way.
     */
    private fun onSecondToggleClicked() {
        val isEnabled = !binding.secondToggleOn!!
        sharedPrefManager.setSoundEnabled(isEnabled)
        binding.secondToggleOn = isEnabled
    }

    private fun restoreToggleStates() {
        binding.secondToggleOn = sharedPrefManager.isSoundEnabled
        binding.firstToggleOn = sharedPrefManager.isVibrationEnabled
    }

    private fun updateStatusText() {
        val resId = if (magnetometerManager.isAvailable) {
            StringIds.sensorAvailable
        } else {
            StringIds.sensorNone
        }
        binding.statusText.text = getString(resId)
        // Selecting the TextView lets a marquee-ellipsized status line scroll.
        binding.statusText.isSelected = true
    }
    companion object{
        private var infoDialogShown = false
    }
    private fun showInfoDialog(mainActivity: Activity) {
        infoDialogShown = true
        BindingDialog(
            activity = mainActivity,
            inflater = ::inflateDialogBinding,
            binder = ::bindDialogButton
        ).show()
    }
    private fun inflateDialogBinding(inflater: LayoutInflater): CdDialogInfoBinding {
        return CdDialogInfoBinding.inflate(inflater)
    }

    /**
     * The dismiss button closes the AlertDialog that BindingDialog passes in.
     */
    private fun bindDialogButton(binding: CdDialogInfoBinding, dialog: AlertDialog) {
        binding.dismissButton.setOnClickListener {
            dialog.dismiss()
        }
    }

}
