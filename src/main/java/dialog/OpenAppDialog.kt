/*
 * Shows a dialog that either opens an installed app or leads the user to install it, depending on
 * whether the package manager finds the given package. onCreate records the install state and
 * picks the title and icon from it, then lets an optional OpenAppConfig override icons, colors and
 * backgrounds. onStart styles the window. Both buttons route through onClick, which re-checks the
 * install state and then launches the app, opens the fallback URL or opens the store. show places
 * any configured banner before the dialog appears, and dismissing re-applies banner state to the
 * activity.
 */
package dialog

import android.app.Activity
import android.app.Dialog
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import ads.interstitial.R
import app.ads.config.TextIdsExtra
import app.support.ColorResolver
import app.support.DrawableUtils
import app.support.ScreenBanner
import app.support.ThreadUtils
import app.ui.helpers.WindowStyler
import app.ui.helpers.setScaleClickListener
import app.ui.helpers.setTrackedScaleOnClickListener
import config.OpenAppConfig
import utils.ActivityUtils

open class OpenAppDialog(
    private val activity: Activity,
    private val packageName: String,
    private val config: OpenAppConfig?,
    private val fallbackUrl: String?,
) : Dialog(activity, TextIdsExtra.dialogTheme), View.OnClickListener {

    /**
     * Starts as true and is overwritten in onCreate and again on each yes tap. It decides the
     * title, the icon and what yes does.
     */
    private var installed: Boolean = true

    /**
     * getPackageInfo throws NameNotFoundException for a package it cannot find, which is turned
     * into false here. Flags 0 ask for no extra package details.
     */
    private fun isPackageInstalled(packageName: String): Boolean {
        val packageManager: PackageManager = activity.packageManager
        return try {
            packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_open_app)
        installed = isPackageInstalled(packageName)
        setOnDismissListener {
            config?.getBanner()?.apply {
                ScreenBanner.applyToActivity(activity)
            }
        }
        val installedIcon = R.drawable.ic_open_app
        val notInstalledIcon = R.drawable.ic_install_app
        // Example: when installed is true, the open_app text and ic_open_app icon are shown; when
        // it is false, install_app and ic_install_app are shown.
        findViewById<TextView>(R.id.open_app_title).apply {
            setText(if (installed) R.string.open_app else R.string.install_app)
        }
        if (installedIcon > 0 && notInstalledIcon > 0) {
            findViewById<ImageView>(R.id.open_app_icon).apply {
                setImageResource(if (installed) installedIcon else notInstalledIcon)
            }
        }
        val cancel: View = findViewById(R.id.open_app_cancel)
        // Both buttons pass this dialog as their listener, so their taps reach onClick, which
        // tells them apart by view id.
        cancel.setTrackedScaleOnClickListener("open_app_cancel_click", null, this)

        val yes: TextView = findViewById(R.id.open_app_yes)
        yes.setTrackedScaleOnClickListener("open_app_yes_click", null, this)
        yes.setBackground(DrawableUtils.createGradientWithOrientation(
            context = activity,
            radius = 100f,
            orientation = GradientDrawable.Orientation.TR_BL,
            R.color.open_app_button,
        ))
        // Overrides apply in order. A getIcon drawable replaces the built-in icon, and a later
        // icon resource override may replace that drawable again.
        config?.apply {
            (getIcon())?.apply {
                findViewById<ImageView>(R.id.open_app_icon)
                    .setImageDrawable(getIcon())
            }
            (getCancelIcon())?.apply {
                findViewById<ImageView>(R.id.open_app_cancel).apply {
                    setImageDrawable(getCancelIcon())
                }
            }
            (getTitleColor())?.apply {
                findViewById<TextView>(R.id.open_app_title).apply {
                    setTextColor(getTitleColor()!!)
                }
            }
            (getYesBackground())?.apply {
                yes.background = getYesBackground()
            }
            (getYesTextColor())?.apply {
                yes.setTextColor(getYesTextColor()!!)
            }
            // Runs after the getIcon drawable above, and replaces it only when an icon resource
            // override is set; without one the built-in icons were already set above.
            val installedRes = getOpenIconRes() ?: installedIcon
            val notInstalledRes = getInstallIconRes() ?: notInstalledIcon
            // Example: with only getOpenIconRes set and the app not installed, notInstalledRes
            // falls back to ic_install_app, which is shown and replaces any getIcon drawable. With
            // neither override set, nothing changes here.
            if ((getOpenIconRes() != null || getInstallIconRes() != null) && installedRes > 0 && notInstalledRes > 0) {
                findViewById<ImageView>(R.id.open_app_icon).apply {
                    setImageResource(if (installed) installedRes else notInstalledRes)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        window?.apply {
            // A transparent base is set first, then a config drawable, then a config color, so the
            // color wins when both are set.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            WindowStyler.apply(this)
            config?.apply {
                // When a banner is configured, a click listener on the window's root view
                // dismisses the dialog when that view is tapped.
                if (getBanner() != null) {
                    window?.decorView?.rootView?.setScaleClickListener {
                        dismiss()
                    }
                }
                getWindowBackground()?.apply {
                    setBackgroundDrawable(this)
                }
                getWindowBackgroundColor()?.apply {
                    setBackgroundDrawable(ColorResolver.resolve(activity, this))
                }
            }
        }
    }

    public override fun onClick(v: View) {
        when (v.id) {
            R.id.open_app_cancel -> {
                dismiss()
            }

            R.id.open_app_yes -> {
                // Re-queried at tap time, so the action matches the current install state rather
                // than the one captured in onCreate.
                installed = isPackageInstalled(packageName)
                if (installed) {
                    // getLaunchIntentForPackage returns null when the package has no launcher
                    // entry. In that case nothing starts, but the dialog is still dismissed.
                    activity.packageManager.getLaunchIntentForPackage(packageName)?.let { intent ->
                        activity.startActivity(intent)
                    }
                } else {
                    // For an app that is not installed, a fallback URL takes priority over the
                    // store page.
                    if (fallbackUrl != null) {
                        ActivityUtils.openUrl(activity, fallbackUrl)
                        return
                    }
                    ActivityUtils.openStore(activity, packageName)
                }
                dismiss()
            }
        }
    }

    public override fun show() {
        // Shows the banner first, then the dialog unless the activity can no longer show it
        ThreadUtils.runOnBackground(
            preExecute = {
                config?.apply {
                    // The dismiss listener in onCreate calls applyToActivity under the same
                    // non-null banner condition, so the two steps stay paired.
                    getBanner()?.apply {
                        ScreenBanner.show(activity, this, getBannerParams())
                    }
                }
            },
            postExecute = {
                if (ActivityUtils.isBlocked(activity)) return@runOnBackground
                super.show()
            }
        )

    }
}
