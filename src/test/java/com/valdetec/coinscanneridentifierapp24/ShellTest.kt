package com.valdetec.coinscanneridentifierapp24

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.valdetec.coinscanneridentifierapp24.activities.OnboardingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The start, run as Android runs it. */
@RunWith(RobolectricTestRunner::class)
class ShellTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun onboardingPagesThenMainWithTutorialLastAndTheMenuId() {
        val intent = Intent(app, OnboardingActivity::class.java).putExtra("main_activity", Activity::class.java).putExtra("menu_id", 7)
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java, intent).setup().get()
        val pager = onboarding.findViewById<ViewPager2>(R.id.onboarding_pager)
        val next = onboarding.findViewById<TextView>(R.id.onboarding_next)
        assertEquals(3, pager.adapter!!.itemCount)
        repeat(2) { next.performClick(); idle() }
        assertEquals(2, pager.currentItem)
        assertEquals(app.getString(R.string.onboarding_finish), next.text.toString())
        assertTrue(shadowOf(app).nextStartedActivity == null)
        next.performClick()
        idle()
        assertNotEquals(0L, app.getSharedPreferences(app.packageName, 0).getLong("tutorial_last", 0L))
        val toMain = shadowOf(app).nextStartedActivity
        assertEquals(Activity::class.java.name, toMain.component!!.className)
        assertEquals(7, toMain.getIntExtra("menu_id", -1))
        assertTrue(onboarding.isFinishing)
    }
}
