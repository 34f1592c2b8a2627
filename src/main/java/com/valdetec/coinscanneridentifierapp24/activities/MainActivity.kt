/*
 * Home screen that hosts the navigation graph in fragment_container and ties the toolbar, paywall,
 * rating, exit and interstitial flows to it. onCreate binds the layout, pads for system bars,
 * links the toolbar to the NavController and routes back press to the exit dialog. It then wires
 * the toolbar buttons, builds the interstitial helper, opens the start paywall, hides the premium
 * button for ad-free users, follows any menu id in the intent and registers itself in
 * HandlerRegistry. Destination changes toggle the home-only views, and purchase results refresh
 * the premium button.
 */
package com.valdetec.coinscanneridentifierapp24.activities

import app.support.FirebaseEventLogger
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.setupWithNavController
import applovin.AppLovinAdapter
import callbacks.RatingCallback
import com.valdetec.coinscanneridentifierapp24.MyApplication
import com.valdetec.coinscanneridentifierapp24.R
import config.AdRevenueLogger
import app.ads.config.TextIds
import design.DialogConfig
import dialog.ExitDialog
import app.ui.helpers.setTrackedClickListener
import ads.interstitial.ConsentManager
import ads.interstitial.InterstitialAdHelper
import ads.interstitial.InterstitialBuilder
import app.purchase.AdsSettings
import app.purchase.RestoreListener
import rating.RatingDialog
import ui.AdColors
import ui.DialogStyles
import app.ui.HandlerRegistry
import app.ui.ScheduledHandler
import ui.ToolbarController
import app.ui.navigateTo
import app.ui.setupInsetPadding
import utils.ActivityUtils
import app.ui.binding.VisibilityBinding

class MainActivity : InjectableActivity(), NavController.OnDestinationChangedListener, ToolbarController, ScheduledHandler, RestoreListener {

    private val TAG = MainActivity::class.java.simpleName
    lateinit var binding: VisibilityBinding
    /**
     * Built in setupInterstitials during onCreate; showAdThenRun reads it, so calling that earlier
     * throws because the property is lateinit.
     */
    lateinit var mainInters: InterstitialAdHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // The binding must exist before the toolbar, buttons and destination listener below, since
        // all of them read it.
        binding = DataBindingUtil.setContentView<VisibilityBinding>(
            this,
            R.layout.activity_main
        )

        FirebaseEventLogger.logEvent(this, "home_seen")
        setupInsetPadding(binding.toolbar)

        updateBottomPaddingByBottomSystemBar(binding.root)

        val host = supportFragmentManager
            .findFragmentById(R.id.fragment_container) as NavHostFragment
        val navController = host.navController

        // Built with no openable layout and a fallback that returns false, so navigating up past
        // the graph's top level reports that it was not handled.
        setupActionBar(this, this.binding.toolbar, AppBarConfiguration.Builder(navController.graph).setOpenableLayout(null).setFallbackOnNavigateUpListener {
            false
        }.build(), navController)
        // This callback stays enabled, so system back never finishes the activity directly; it
        // goes to the exit dialog instead.
        this.onBackPressedDispatcher.addCallback {
            handleBackPress(this@MainActivity)
        }

        setupToolbarButtons(navController)

        setupInterstitials()

        // Runs on every onCreate, including recreation; dismissing this paywall leads to the
        // consent request in showInterstitialAd.
        showHomePaywall()
        updateProVisibility()

        navigateToIntentMenu(navController)

        // Registered last, after mainInters and the toolbar exist, so calls made through the
        // registry reach a fully set-up activity.
        HandlerRegistry.handler = this
    }

    private fun doNothing() {}

    /**
     * -1 is the default when the intent carries no menu_id, as on a plain launch. Any other value,
     * such as MenuId.COIN_IDENTIFIER.id, is passed to navigateTo.
     */
    private fun navigateToIntentMenu(controller: NavController) {
        val menuId = intent.getIntExtra("menu_id", -1)

        if (menuId != -1) {
            controller.navigateTo(menuId)
        }
    }

    private fun setupInterstitials() {
        // Uses one AppLovin adapter built with the main_inters_enabled key and the two AppLovin id
        // keys; each display reports its revenue value to AdRevenueLogger.
        mainInters = InterstitialBuilder(this)
            .addAdapter(
                AppLovinAdapter("main_inters_enabled")
                    .withKeys("applovin_app_id", "applovin_inters_zone_id")
            )
            .setDisplayListener(object : InterstitialAdHelper.DisplayListener {
                override fun onDisplayed(
                    adType: Int,
                    lastAdapter: Class<*>?,
                    extraKey: String?,
                    revenueValue: Double?
                ) {
                    AdRevenueLogger.log(this@MainActivity, revenueValue)
                }
            })
            .build()
            .setExtraKey("inters_main")
    }

    /**
     * Back press goes through showRatingDialog, which shows ExitDialog.
     */
    private fun handleBackPress(activity: MainActivity) {
        activity.showRatingDialog()
    }

    private fun invokeCallback(callback: () -> Unit) {
        callback()
    }

    private fun setupToolbarButtons(navController: NavController) {
        val settings = binding.button
        settings.setTrackedClickListener(
            "toolbar_settings_click"
        ) { v -> openSettings(navController, v) }

        val pro = binding.container
        pro.setTrackedClickListener(
            "toolbar_paywall_click"
        ) { v -> openPaywall(this, v) }
    }

    private fun openSettings(controller: NavController, view: View) {
        controller.navigateTo(R.id.settingsFragment)
    }

    private fun openPaywall(activity: MainActivity, view: View) {
        activity.showPaywall("toolbar_premium", Runnable { noOpAction() })
    }

    private fun noOpAction() {}

    private fun updateProVisibility() {
        // Only ever hides the premium button; nothing here shows it again if the flag later turns
        // false.
        if (AdsSettings.isAdFree) {
            binding.container.setVisibility(View.GONE)
        }
    }

    private fun setupActionBar(
        activity: AppCompatActivity,
        toolbar: Toolbar,
        appBarConfig: AppBarConfiguration,
        navController: NavController
    ) {
        // The toolbar becomes the action bar first, then both follow the NavController, and this
        // activity receives every destination change.
        activity.setSupportActionBar(toolbar)
        NavigationUI.setupActionBarWithNavController(activity, navController, appBarConfig)
        toolbar.setupWithNavController(navController, appBarConfig)

        navController.addOnDestinationChangedListener(this)
    }

    private fun showRatingDialog() {
        ExitDialog(
            this,
            DialogConfig(this).setTitle(null).setIcon(R.drawable.img_exit_anim)
                .setBackgroundColor(AdColors.primary).setTextColor(
                    AdColors.onPrimary
                )
                .setButtonStyle(DialogStyles.button)
                .setAccentColor(AdColors.primary)
                .setTextColorAndMaxCount(
                    AdColors.dark,
                    100
                )
        ).show()
    }

    /**
     * Acts on the rating dialog's result. If the user rated, callback runs at once. If not, and
     * interLock is true, an interstitial shows first and callback runs after it. Otherwise
     * callback runs at once. alreadyRated and version are not read.
     */
    fun showRateWithInters(callback: () -> Unit, interLock: Boolean) {
        Log.d("MYM_", "showRateWithInters")
        RatingDialog(this, object : RatingCallback {
            override fun onResult(rated: Boolean, alreadyRated: Boolean, version: Int) {
                if (rated) {
                    invokeCallback(callback)
                } else if (interLock == true) {
                    showAdThenRun(callback)
                } else {
                    invokeCallback(callback)
                }
            }
        }).show("main", 2, 4)
    }

    fun showPaywall(tag: String, runnable: Runnable? = null) {
        // If runnable is given, it runs when the paywall is dismissed; with null, dismissal does
        // nothing extra.
        MyApplication.instance.premiumManager.show(this, tag, onDismiss = DialogInterface.OnDismissListener { runOnDismiss(runnable, it) })
    }

    private fun runOnDismiss(runnable: Runnable?, dialog: DialogInterface?) {
        if (runnable != null) {
            runnable.run()
        }
    }

    private fun showHomePaywall() {
        val activity = this
        // Shown under the home_start tag; each dismissal calls showInterstitialAd(false).
        MyApplication.instance.premiumManager.show(
            this,
            "home_start",
            null,
            this,
            DialogInterface.OnDismissListener { onHomePaywallDismissed(activity, it) }
        )
    }

    private fun onHomePaywallDismissed(activity: MainActivity, dialog: DialogInterface?) {
        activity.showInterstitialAd(false)
    }

    fun updateBottomPaddingByBottomSystemBar(view: View) {
        // Only the bottom padding changes, set to the system bars' bottom inset; the insets are
        // returned unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(view) { view1: View, windowInsets: WindowInsetsCompat ->
            val navigationBars =
                windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            view1.setPadding(
                view1.paddingLeft,
                view1.paddingTop,
                view1.paddingRight,
                navigationBars.bottom
            )
            windowInsets
        }
    }

    /**
     * Returns early if the activity is destroyed, then asks ConsentManager for consent, passing
     * isRetry through. The success callback and the result listener are empty; an error shows the
     * consentFailed toast, but only while the activity is alive.
     */
    fun showInterstitialAd(isRetry: Boolean) {
        if (ActivityUtils.isDestroyed(this)) return
        ConsentManager.requestConsent(
            { doNothing() },
            this,
            isRetry,
            object : ConsentManager.Companion.ConsentResultListener {
                override fun onConsentResult(isConsented: Boolean) {

                }
            },
            object : ConsentManager.Companion.ConsentErrorListener {
                override fun onConsentError(code: Int, errorMessage: String) {
                    if (ActivityUtils.isDestroyed(this@MainActivity)) return
                    Toast.makeText(
                        this@MainActivity,
                        this@MainActivity.getString(TextIds.consentFailed),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        )
    }

    override fun launchPaywall(tag: String, runnable: Runnable?) {
        showPaywall(tag, runnable)
    }

    override fun showAdThenRun(callback: () -> Unit) {
        // Resets the extra key to inters_main before each show; callback runs from the Runnable
        // handed to showAds.
        mainInters.setActivity(this).setExtraKey("inters_main").showAds(Runnable { invokeCallback(callback) })
    }

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        Log.d(TAG, "Destination : " + destination.label)
        // True only on homeFragment, so the binding's visibility flag turns off on every other
        // destination.
        binding.setVisible(destination.id == R.id.homeFragment)
    }

    override fun showToolbar() {
        binding.toolbar.visibility = View.VISIBLE
    }

    override fun hideToolbar() {
        binding.toolbar.visibility = View.GONE
    }

    override fun onPurchaseResult(pro: Boolean?) {
        // Refreshes only through updateProVisibility, so a purchase can hide the premium button
        // but never reveal it.
        updateProVisibility()
    }
}
