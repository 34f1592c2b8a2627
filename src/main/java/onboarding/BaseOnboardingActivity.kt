/*
 * Runs the onboarding flow that subclasses configure. onCreate applies the design's background,
 * fills a ViewPager2 with the non-null pages, hands the pager to onPagerReady and wires one button
 * that advances or finishes. When an interstitial is wanted, it is built and starts loading here,
 * long before the finish tap shows it. Finishing saves the time, shows the ad if one exists, and
 * opens the main activity afterwards.
 */
package onboarding

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import ads.interstitial.AdAdapter
import ads.interstitial.InterstitialAdHelper
import ads.interstitial.InterstitialBuilder
import app.support.AnalyticsHelper
import com.valdetec.coinscanneridentifierapp24.R
import com.valdetec.coinscanneridentifierapp24.utils.apputils.SharedPrefs
import design.OnboardingDesign
import ads.AdRevenueListener
import utils.ActivityUtils

/**
 * The onboarding host: a pager over the subclass's pages and one button that turns the page or,
 * on the last one, finishes. Finishing writes `tutorial_last`, shows the tutorial interstitial
 * when the subclass wants it, then starts the class in the `main_activity` extra.
 */
abstract class BaseOnboardingActivity : AppCompatActivity() {

    abstract fun createDesign(): OnboardingDesign
    abstract fun createAdProvider(): AdAdapter
    abstract fun createPages(): MutableList<Fragment?>
    abstract fun shouldShowInterstitial(): Boolean
    abstract fun createRevenueListener(): AdRevenueListener
    abstract fun onPagerReady(viewPager2: ViewPager2)

    private var inters: InterstitialAdHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        AnalyticsHelper.logEvent(this, "tutorial_started")

        val design = createDesign()
        // A background id of 0 means none, since 0 is never a valid resource id.
        if (design.backgroundRes != 0) {
            findViewById<android.view.View>(R.id.onboarding_root).setBackgroundResource(design.backgroundRes)
        }

        // Null pages are dropped, so the page count and lastIndex come from the remaining pages
        // only.
        val pages = createPages().filterNotNull()
        val pager = findViewById<ViewPager2>(R.id.onboarding_pager)
        pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = pages.size
            override fun createFragment(position: Int) = pages[position]
        }
        onPagerReady(pager)

        val next = findViewById<TextView>(R.id.onboarding_next)
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Page numbers are logged from 1, so the third page logs tutorial_page_3.
                AnalyticsHelper.logEvent(this@BaseOnboardingActivity, "tutorial_page_${position + 1}")
                // With three pages lastIndex is 2, so only page 2 shows the finish label.
                next.setText(if (position == pages.lastIndex) R.string.onboarding_finish else R.string.onboarding_next)
            }
        })
        next.setOnClickListener {
            // With no pages lastIndex is -1, so the first tap finishes at once.
            if (pager.currentItem < pages.lastIndex) {
                pager.currentItem = pager.currentItem + 1
            } else {
                finishOnboarding()
            }
        }

        if (shouldShowInterstitial()) {
            // The revenue listener and the ad provider are created only when an interstitial is
            // wanted.
            val revenueListener = createRevenueListener()
            inters = InterstitialBuilder(this)
                .addAdapter(createAdProvider())
                .setDisplayListener { _, _, _, revenue -> revenueListener.onDisplayed(revenue) }
                .build()
                .setExtraKey("inters_tutorial")
            inters?.loadAds()
        }
    }

    private fun finishOnboarding() {
        // The finish time is saved before any ad is shown, so it is kept even if the user leaves
        // during the ad.
        SharedPrefs(getSharedPreferences(packageName, MODE_PRIVATE)).putLong("tutorial_last", System.currentTimeMillis())
        val ad = inters
        // Without an interstitial the main activity opens at once; otherwise openMain runs as the
        // ad helper's callback.
        if (ad != null) ad.setActivity(this).showAds(Runnable { openMain() }) else openMain()
    }

    private fun openMain() {
        @Suppress("DEPRECATION")
        val main = intent.getSerializableExtra("main_activity") as? Class<*>
        // A missing extra, or one that is not a Class, skips the start, but the activity still
        // finishes.
        if (main != null) {
            startActivity(ActivityUtils.getLaunchIntent(this, main))
        }
        finish()
    }
}
