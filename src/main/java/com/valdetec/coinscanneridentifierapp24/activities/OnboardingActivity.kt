/*
 * Supplies the parts BaseOnboardingActivity asks for: the screen design, an AppLovin interstitial
 * adapter built with the tutorial_inters_enabled key, three tutorial pages, an interstitial switch
 * that is always true, and a listener that sends displayed-ad revenue to AdRevenueLogger. Once the
 * pager is ready, it also installs a page transformer that fades and squeezes pages as they move
 * off centre.
 */
package com.valdetec.coinscanneridentifierapp24.activities

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import applovin.AppLovinAdapter
import com.valdetec.coinscanneridentifierapp24.R
import com.valdetec.coinscanneridentifierapp24.base.configurations.OnboardingPage
import config.AdRevenueLogger
import design.OnboardingDesign
import ads.interstitial.AdAdapter
import ads.AdRevenueListener
import kotlin.math.abs
import onboarding.BaseOnboardingActivity
import onboardingpage.OnboardingPageFragment
import theme.ThemeColors

class OnboardingActivity : BaseOnboardingActivity() {

    /**
     * The cast makes the chained builder result match the declared return type; it throws
     * ClassCastException if setBackgroundRes returns another type.
     */
    override fun createDesign(): OnboardingDesign {
        return OnboardingDesign(this)
            .setBackgroundRes(R.drawable.img_txt) as OnboardingDesign
    }

    override fun createAdProvider(): AdAdapter {
        return AppLovinAdapter("tutorial_inters_enabled")
            .withKeys("applovin_app_id", "applovin_inters_zone_id")
    }

    /**
     * Builds three pages that share one layout, image and accent colour. They differ in title,
     * description and raw resource, and are added in order 1 to 3.
     */
    override fun createPages(): MutableList<Fragment?> {
        val pages = mutableListOf<Fragment?>()
        val factory = OnboardingPageFragment.PageFactory

        pages.add(
            factory.newInstance(
                OnboardingPage(
                    R.string.onboarding_title_1,
                    R.string.onboarding_description_1,
                    null,
                    R.drawable.img_txt,
                    ThemeColors.accent,
                    null,
                    R.raw.onboarding_1
                ), R.layout.fragment_onboarding_page
            )
        )
        pages.add(
            factory.newInstance(
                OnboardingPage(
                    R.string.onboarding_title_2,
                    R.string.onboarding_description_2,
                    null,
                    R.drawable.img_txt,
                    ThemeColors.accent,
                    null,
                    R.raw.onboarding_2
                ), R.layout.fragment_onboarding_page
            )
        )
        pages.add(
            factory.newInstance(
                OnboardingPage(
                    R.string.onboarding_title_3,
                    R.string.onboarding_description_3,
                    null,
                    R.drawable.img_txt,
                    ThemeColors.accent,
                    null,
                    R.raw.onboarding_3
                ), R.layout.fragment_onboarding_page
            )
        )

        return pages
    }

    /**
     * For position within -1 to 1: 0 gives alpha 1 and scaleY 1.0; 0.5 gives alpha 0.5 and scaleY
     * 0.85 + 0.075 = 0.925; 1 gives alpha 0 and scaleY 0.85. Width is never scaled.
     */
    private fun applyPageTransform(page: View, position: Float) {
        val absPos = abs(position)
        page.setAlpha(1 - absPos)

        val scaleAmount = 0.15f * (1 - absPos)
        page.setScaleY(0.85f + scaleAmount)
    }

    override fun shouldShowInterstitial(): Boolean {
        return true
    }

    override fun createRevenueListener(): AdRevenueListener {
        return object : AdRevenueListener {
            override fun onDisplayed(revenue: Double?) {
                AdRevenueLogger.log(this@OnboardingActivity, revenue)
            }
        }
    }

    override fun onPagerReady(viewPager2: ViewPager2) {
        viewPager2.setPageTransformer { page: View, position: Float ->
            applyPageTransform(
                page,
                position
            )
        }
    }
}
