/*
 * Shows the settings list and handles each SettingsMenu choice. The list starts as every
 * SettingsMenu entry except CONSENT. ConsentManager.requestConsent then reports whether consent is
 * required; if it is, CONSENT is appended and the same mutable list is resubmitted to the adapter.
 * Each click is logged under the menu's eventName before being handled. Subscription management
 * opens a menu of home destinations for ad-free users and the paywall for everyone else.
 */
package com.valdetec.coinscanneridentifierapp24.fragments

import android.os.Bundle
import android.util.Log
import android.view.View
import com.valdetec.coinscanneridentifierapp24.MyApplication
import com.valdetec.coinscanneridentifierapp24.R
import com.valdetec.coinscanneridentifierapp24.activities.MainActivity
import ads.interstitial.ConsentManager
import app.ui.binding.RecyclerBinding as FragmentSettingsBinding
import app.ui.binding.IconTextBinding
import menu.HomeMenu
import menu.SettingsMenu
import premium.MenuItem
import app.purchase.AdsSettings
import rating.RatingDialog
import share.ShareHelper
import app.support.FirebaseEventLogger
import app.support.LicenseScreen
import app.ui.BindingFragment
import app.ui.createBoundAdapter
import app.ui.navigateTo

class SettingsFragment : BindingFragment<FragmentSettingsBinding>(R.layout.fragment_settings) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Builds the list only while an activity is attached; the same activity is passed to
        // requestConsent below.
        activity?.let { activity ->
            val settingsList = SettingsMenu.entries.toMutableList()
            // CONSENT stays hidden until the consent check reports that it is required.
            settingsList.remove(SettingsMenu.CONSENT)
            val settingsAdapter = binding.list.createBoundAdapter<SettingsMenu, IconTextBinding>(
                R.layout.item_settings,
                initialItems = settingsList,
                bind = { item, menu, _ -> item.setItem(menu) },
                onItemClick = { _, menu, _ ->
                    FirebaseEventLogger.logEvent(requireContext(), menu.eventName)

                    when (menu) {
                        SettingsMenu.RATE -> RatingDialog(requireActivity()).show(true)

                        SettingsMenu.SHARE -> ShareHelper.share(
                            requireContext(),
                            getString(R.string.share_message)
                        )

                        SettingsMenu.CONSENT -> {
                            (requireActivity() as MainActivity).showInterstitialAd(true)
                        }

                        SettingsMenu.LICENCES -> {
                            LicenseScreen.showLicenses(requireContext())
                        }

                        SettingsMenu.SUBSCRIPTON_MANAGEMENT -> {
                            // Ad-free users get the overflow menu of home destinations. Others see
                            // the paywall, which is passed the string settings_subs_management.
                            if (AdsSettings.isAdFree) {
                                showOverflowMenu()
                            } else
                                (requireActivity() as MainActivity).showPaywall(
                                    "settings_subs_management"
                                )
                        }
                    }
                }
            )
            ConsentManager.requestConsent(activity) { consentRequired: Boolean ->
                Log.d(tagName, "Consent Required : $consentRequired")
                if (consentRequired) {
                    // CONSENT is appended after all other entries, whatever its enum position, and
                    // the whole list is resubmitted. When consent is not required, nothing
                    // changes.
                    settingsList.add(SettingsMenu.CONSENT)
                    settingsAdapter.submitItems(settingsList)
                }
            }
        }
    }

    private fun showOverflowMenu() {
        // subList(0, 6) takes the first six HomeMenu entries and needs at least six to exist. Each
        // one becomes a MenuItem whose action navigates to that entry's destination.
        val menuItems = HomeMenu.entries.subList(0, 6)
            .map {
                MenuItem(it.titleRes) { openMenuItem(it) }
            }
            .toTypedArray()
        (MyApplication.instance.premiumManager)
            .showMenu(requireActivity(), *menuItems)
    }

    private fun openMenuItem(menuItem: HomeMenu) {
        navigateTo(menuItem.destinationId)
    }
}
