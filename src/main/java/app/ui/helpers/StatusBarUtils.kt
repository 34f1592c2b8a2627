/*
 * Sets how an activity's window lays out behind the system bars and styles them, and hooks an
 * analytics event onto the back button. enableEdgeToEdge and enableImmersiveMode overwrite the
 * decor view's visibility flags. Below R, the color setters add or clear a single light-bar bit,
 * so the layout calls must run before the color calls or that bit is lost. On R and newer, the
 * light-bar appearance goes through WindowInsetsController instead. The object forwards to the
 * extensions for callers that pass the activity.
 */
package app.ui.helpers

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import app.support.FirebaseEventLogger
import app.support.WindowFlags

// ====================== STATUS BAR / NAV BAR HELPERS ========================

fun Activity.enableEdgeToEdge() {
    // A null window makes the whole call a no-op. The flags are assigned rather than combined, so
    // any light-bar bit set earlier is cleared.
    window?.let { window ->
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)

        WindowFlags.setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false)
        // A transparent color lets content laid out behind the status bar show through.
        window.statusBarColor = Color.TRANSPARENT
    }
}

fun Activity.enableImmersiveMode() {
    // This also hides the navigation bar in sticky immersive mode, so a swipe shows the bars only
    // for a while and the flags stay set.
    window?.let { window ->
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

        WindowFlags.setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false)
        window.statusBarColor = Color.TRANSPARENT
    }
}

/**
 * colorRes is resolved with ContextCompat.getColor, which throws if the resource does not exist.
 */
fun Activity.setNavigationBarColor(@ColorRes colorRes: Int, lightIcons: Boolean = false) {
    window?.let { window ->
        window.navigationBarColor = ContextCompat.getColor(this, colorRes)

        // With lightIcons true on a version below O, only the color is applied.
        if (lightIcons) {
            // setSystemBarsAppearance changes only the bits in its mask, here turning the light
            // navigation bit on; a null controller skips the change.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                (window.insetsController)?.setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                )
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Below R, only the light bit is added, so the layout flags set by
                // enableEdgeToEdge or enableImmersiveMode stay.
                window.decorView.systemUiVisibility =
                    window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            }
        } else {
            // A value of 0 with the same mask clears the light navigation bit and leaves the other
            // appearance bits as they are.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                (window.insetsController)?.setSystemBarsAppearance(
                    0,
                    WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                )
            } else {
                // This branch runs on every version below R and clears only the light-bar flag.
                window.decorView.systemUiVisibility =
                    window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
            }
        }
    }
}

/**
 * Unlike setNavigationBarColor, lightIcons has no default here.
 */
fun Activity.setStatusBarColor(@ColorRes colorRes: Int, lightIcons: Boolean) {
    window?.let { window ->
        window.statusBarColor = ContextCompat.getColor(this, colorRes)

        if (lightIcons) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                (window.insetsController)?.setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                )
            } else {
                // Like the navigation bar variant, this keeps the edge-to-edge and immersive flags.
                window.decorView.systemUiVisibility =
                    window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                (window.insetsController)?.setSystemBarsAppearance(
                    0,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                )
            } else {
                // This clears only the light status bit and leaves the layout flags in place.
                window.decorView.systemUiVisibility =
                    window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
    }
}

// ====================== AUTO FIRE onBackPressedDispatcher (Activity) ========================
fun ComponentActivity.addBackPressedLogger(
    context: Context,
    eventName: String,
    bundle: Bundle?
) {
    // The callback is bound to this activity's lifecycle, so it only takes part while the activity
    // is at least started and is removed on destroy. Callbacks added later are asked first and can
    // consume the press before it gets here.
    onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Every press uses the context and bundle given at registration.
            FirebaseEventLogger.logEvent(context, eventName, bundle)
            // The press then goes on to the default handling, so the activity still goes back.
            isEnabled = false
            // With this callback disabled, the dispatcher hands the press to the next enabled
            // callback or, if there is none, to the activity's default back behavior.
            onBackPressedDispatcher.onBackPressed()
            // Re-enabling the callback makes the next press log again.
            isEnabled = true
        }
    })
}


/**
 * The same helpers for callers that pass the activity.
 */
object StatusBarUtils {
    fun enableImmersiveMode(activity: Activity) = activity.enableImmersiveMode()

    fun setStatusBarColor(activity: Activity, @ColorRes colorRes: Int, lightIcons: Boolean) =
        activity.setStatusBarColor(colorRes, lightIcons)

    fun setNavigationBarColor(activity: Activity, @ColorRes colorRes: Int, lightIcons: Boolean) =
        activity.setNavigationBarColor(colorRes, lightIcons)

    fun addBackPressedLogger(activity: ComponentActivity, context: Context, eventName: String, bundle: Bundle?) =
        activity.addBackPressedLogger(context, eventName, bundle)
}
