package com.valdetec.coinscanneridentifierapp24

import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import app.paywall.PaywallDialog
import com.valdetec.coinscanneridentifierapp24.activities.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/**
 * MainActivity as the launcher starts it, or with [menuId] as the launcher notification does (a
 * destination of its graph), once a user has closed the home_start paywall it opens with.
 */
fun openMain(menuId: Int = -1): ActivityController<MainActivity> {
    val app = RuntimeEnvironment.getApplication()
    val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("menu_id", menuId)).setup()
    tap(ShadowDialog.getShownDialogs().first { it is PaywallDialog }.findViewById(R.id.paywall_close))
    return main
}

/** The destination on top of MainActivity's nav host, a dialog destination included. */
val MainActivity.current: Fragment
    get() = supportFragmentManager.findFragmentById(R.id.fragment_container)!!.childFragmentManager.fragments.last()

fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** A finger's tap (down, up) a second after the last one, as press-scale buttons want it; then the screen runs. */
fun tap(view: View) {
    ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
        MotionEvent.obtain(0, 0, action, 1f, 1f, 0).also { view.dispatchTouchEvent(it) }.recycle()
    }
    idle()
}
