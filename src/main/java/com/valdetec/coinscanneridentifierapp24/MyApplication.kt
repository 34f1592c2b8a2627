/*
 * Sets up the application. onCreate publishes the instance, opens the app's private preferences,
 * and then configures remote config defaults, ad styling, the periodic notification, revenue
 * tracking and the launcher notification, in that order. The subscription manager behind the
 * paywall is built on first use of premiumManager and reused afterwards, with its look taken from
 * createPremiumConfig. The launcher shortcuts all open SplashActivity and differ only in the
 * menu_id extra they carry.
 */
package com.valdetec.coinscanneridentifierapp24

import adstyle.AdStyleConfig
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import com.valdetec.coinscanneridentifierapp24.activities.SplashActivity
import com.valdetec.coinscanneridentifierapp24.launchernotification.MymLauncherNotification
import com.valdetec.coinscanneridentifierapp24.periodicnotification.PeriodicNotification
import config.Dimens
import app.ads.config.RemoteConfigDefaults
import core.BaseApplication
import app.launcher.LauncherItem
import menu.MenuId
import paywall.PaywallColors
import app.paywall.SubscriptionManager
import app.paywall.TileConfig
import app.remoteconfig.RemoteConfig
import app.adjust.RevenueTracker
import ui.AdColors

class MyApplication : BaseApplication() {

    /** Shared preferences instance used across the app. */
    var prefs: SharedPreferences? = null
        private set

    /**
     * Backing field for premiumManager; null until the first read.
     */
    private var cachedPremiumManager: SubscriptionManager? = null

    companion object {
        /** Singleton instance set when the application is created. */
        lateinit var instance: MyApplication
            private set
    }

    /**
     * Builds the three launcher shortcuts. MainActivity.navigateToIntentMenu reads the same
     * menu_id key and treats -1 as absent, so an id here only leads somewhere if it differs from
     * -1.
     */
    private fun createMenuItems(): List<LauncherItem> {
        val out = mutableListOf<LauncherItem>()

        out.add(
            LauncherItem(
                R.string.launcher_coin_identifier,
                R.drawable.ic_coin_identifier,
                Intent(applicationContext, SplashActivity::class.java).apply {
                    putExtra("menu_id", MenuId.COIN_IDENTIFIER.id)
                }
            )
        )

        out.add(
            LauncherItem(
                R.string.launcher_currency_converter, R.drawable.ic_currency_converter, Intent(applicationContext, SplashActivity::class.java).apply {
                    putExtra("menu_id", MenuId.CURRENCY_CONVERTER.id)
                }
            )
        )

        out.add(
            LauncherItem(
                R.string.launcher_coin_expert,
                R.drawable.ic_coin_expert,
                Intent(applicationContext, SplashActivity::class.java).apply {
                    putExtra("menu_id", MenuId.COIN_EXPERT.id)
                }
            )
        )

        return out
    }

    /**
     * Paywall design handed to the subscription manager: images, colours, the icon size from
     * Dimens.paywallIcon and five feature strings in the order listed.
     */
    private fun createPremiumConfig(): TileConfig {
        return TileConfig(this)
            .setBackgroundRes(R.drawable.img_ad_free)
            .setBadgeColor(android.R.color.white)
            .setOverlayRes(R.drawable.img_more)
            .setSubtitleColor(R.color.paywall_subtitle)
            .setEnabled(false)
            .setVisible(true)
            .setDrawableRes(R.drawable.img_paywall)
            .setTitleColor(android.R.color.black)
            .setIconSize(Dimens.paywallIcon)
            .setEmptyRes(R.drawable.img_privacy_policy)
            .setTintRes(android.R.color.white)
            .setFeatures(
                R.string.paywall_feature_1,
                R.string.paywall_feature_2,
                R.string.paywall_feature_3,
                R.string.paywall_feature_4,
                R.string.paywall_feature_5
            )
            .setBackgroundColor(PaywallColors.background)
    }

    /**
     * Lazy cache. The first read builds a SubscriptionManager from the subscription key resource
     * and the "premium" identifier and stores it in cachedPremiumManager. Every later read returns
     * that same object, so the paywall design is built only once.
     */
    val premiumManager: SubscriptionManager
        get() {
            val existing = cachedPremiumManager
            if (existing != null) {
                return existing
            }

            val manager = SubscriptionManager(this, R.string.subscription_key, "premium")
                .setDesignConfiguration(createPremiumConfig())
            cachedPremiumManager = manager
            return manager
        }

    override fun onCreate() {
        super.onCreate()
        instance = this

        // Set before the remaining setup, so prefs is non-null for anything that runs after this
        // line.
        prefs = getSharedPreferences(packageName, Context.MODE_PRIVATE)

        // Initialize remote config with default values
        RemoteConfig.Builder(RemoteConfigDefaults.getDefaults()).build()

        // Initialize ad style configuration
        AdStyleConfig.Builder(this)
            .setBackgroundGradient(
                AdColors.primary,
                AdColors.primary
            )
            .setHeight(AdColors.secondary)
            .setTextColorAndMaxCount(android.R.color.black, 100)
            .build()

        // Initialize periodic notification with application icon and target activity
        PeriodicNotification.Builder(this)
            .setIcon(R.drawable.ic_notification)
            .setActivity(SplashActivity::class.java)
            .build()

        // Initialize revenue tracking
        RevenueTracker.initialize(this, R.string.tracking_key, null, null) { _, _ -> }

        // Initialize launcher notification with predefined menu items
        MymLauncherNotification.Builder(this)
            .setIcon(R.drawable.ic_notification)
            .setItems(createMenuItems())
            .setSettingKey("launcher_notif_enable")
            .show()
    }
}
