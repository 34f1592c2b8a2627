package com.valdetec.coinscanneridentifierapp24

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.progressindicator.CircularProgressIndicator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SplashLayoutTest {

    @Test
    fun splashLayoutInflatesWithTheViewsTheSplashReads() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_App)
        val root = LayoutInflater.from(context).inflate(R.layout.activity_splash, null)

        assertEquals("Coin Scanner", root.findViewById<TextView>(R.id.title_text).text.toString())
        assertTrue(root.findViewById<View>(R.id.progress_indicator) is CircularProgressIndicator)
        assertTrue(root.findViewById<View>(R.id.animation_view) is LottieAnimationView)
    }
}
