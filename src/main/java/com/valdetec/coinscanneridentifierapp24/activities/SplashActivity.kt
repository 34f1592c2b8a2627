package com.valdetec.coinscanneridentifierapp24.activities

import ads.AdRevenueListener
import ads.interstitial.AdAdapter
import app.purchase.PurchaseController
import app.support.AnalyticsHelper
import applovin.AppLovinAdapter
import com.valdetec.coinscanneridentifierapp24.MyApplication
import com.valdetec.coinscanneridentifierapp24.R
import com.valdetec.coinscanneridentifierapp24.base.activities.BaseStartActivity
import config.AdRevenueLogger
import splashconfig.SplashConfig

/**
 * The launcher activity: the splash look and keys, then onboarding or the main screen.
 */
class SplashActivity : BaseStartActivity() {

    override fun getSplashConfig(): SplashConfig = object : SplashConfig() {
        override fun animationRes(): Int = R.raw.onboarding_1
    }

    override fun getPrineRelConfigKey(): String = "prinerel_app_id"

    override fun getAppLovinConfigKey(): String? = "applovin_app_id"

    override fun getSubscriptionManager(): PurchaseController? = MyApplication.instance.premiumManager

    /** The splash interstitial; its config key ("s1_inters_enabled") turns it on. */
    override fun getInterstitialAd(): AdAdapter? =
        AppLovinAdapter("s1_inters_enabled").withKeys("applovin_app_id", "applovin_inters_zone_id")

    override fun progressListener(): AdRevenueListener? = object : AdRevenueListener {
        override fun onDisplayed(revenue: Double?) {
            AdRevenueLogger.log(this@SplashActivity, revenue)
        }
    }

    /** MainActivity and the onboarding build their own interstitials; nothing is preloaded here. */
    override fun prepareAds() {}

    override fun onConsentResult(consentGiven: Boolean) {
        AnalyticsHelper.logEvent(this, if (consentGiven) "consent_given" else "consent_denied")
    }

    override fun getSplashActivityClass(): Class<*>? = OnboardingActivity::class.java

    override fun getMainActivityClass(): Class<*> = MainActivity::class.java
}
