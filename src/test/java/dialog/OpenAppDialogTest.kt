/*
 * Checks what OpenAppDialog offers for a package name: an installed package is opened, a missing
 * one is sent to the store or to a given fallback page, and a configured icon is used. Every
 * dialog is attached to one Robolectric activity, and the activity starts are read back through
 * that activity's shadow.
 */
package dialog

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import com.valdetec.coinscanneridentifierapp24.R
import config.OpenAppConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Open or install another app, as a caller shows the dialog. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OpenAppDialogTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Polls every 10 ms for up to five seconds, running the main looper each time, and returns the
     * dialog whether or not it became visible in time.
     */
    private fun show(packageName: String, fallbackUrl: String? = null, config: OpenAppConfig? = null) = OpenAppDialog(activity, packageName, config, fallbackUrl).also {
        it.show()
        // The dialog shows once the background step is done.
        val deadline = System.currentTimeMillis() + 5_000
        while (!it.isShowing && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun yes(dialog: OpenAppDialog) {
        // Calls the dialog's click handler with the yes button directly, then runs what the click
        // posted to the main thread.
        dialog.onClick(dialog.findViewById(R.id.open_app_yes))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun installedAppOpensMissingAppGoesToTheStoreOrTheFallbackPage() {
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName("com.example.other", "com.example.other.Main")
        // Installs the package and registers an activity that answers a MAIN intent with
        // CATEGORY_INFO in it, so the package manager can resolve com.example.other.Main for that
        // package.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.other" })
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_INFO).setPackage("com.example.other"), android.content.pm.ResolveInfo().apply {
            activityInfo = android.content.pm.ActivityInfo().apply { packageName = "com.example.other"; name = "com.example.other.Main" }
        })
        val open = show("com.example.other")
        assertEquals(activity.getString(R.string.open_app), open.findViewById<TextView>(R.id.open_app_title).text.toString())
        yes(open)
        assertEquals(launch.component, shadowOf(activity).nextStartedActivity.component)
        assertFalse(open.isShowing)

        // No package of this name is registered, so the dialog offers the install, and its yes
        // button opens the store page for the package id.
        val install = show("com.example.missing")
        assertEquals(activity.getString(R.string.install_app), install.findViewById<TextView>(R.id.open_app_title).text.toString())
        yes(install)
        assertEquals("market://details?id=com.example.missing", shadowOf(activity).nextStartedActivity.dataString)
        assertFalse(install.isShowing)

        // With a fallback URL, the same missing package leads to that page instead of the store,
        // and this dialog stays shown afterwards.
        val fallback = show("com.example.missing", "https://example.com/app")
        yes(fallback)
        assertEquals("https://example.com/app", shadowOf(activity).nextStartedActivity.dataString)
        assertTrue(fallback.isShowing)
    }

    @Test
    fun aConfiguredIconIsShownWhenNoIconResourceIsOverridden() {
        val config = object : OpenAppConfig(activity) { init { iconRes = R.drawable.ic_coin_toss } }
        val dialog = show("com.example.missing", config = config)
        val icon = dialog.findViewById<ImageView>(R.id.open_app_icon).drawable
        // The drawable's shadow records the resource id it was created from.
        assertEquals(R.drawable.ic_coin_toss, shadowOf(icon).createdFromResId)
    }
}
