/*
 * Shows an exit confirmation dialog styled by an optional ExitConfig. Yes closes the activity's
 * whole task; no and cancel only dismiss. Calling show places any configured banner first and
 * shows the dialog only if the activity is not blocked. onCreate then builds and styles the views,
 * and onStart styles the window. When the remote flag exit_without_dialog is true, onCreate
 * finishes the task at once without building any views. Dismissing re-applies banner state to the
 * activity whenever the config carries a banner.
 */
package dialog

import android.app.Activity
import android.app.Dialog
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
import app.remoteconfig.RemoteConfigHelper
import app.support.ColorResolver
import app.support.DrawableUtils
import app.support.ScreenBanner
import app.support.ThreadUtils
import app.ui.helpers.ViewVisibility
import app.ui.helpers.WindowStyler
import app.ui.helpers.setTrackedScaleClickListener
import config.ExitConfig
import utils.ActivityUtils

open class ExitDialog(
    private val activity: Activity,
    private val config: ExitConfig?,
) : Dialog(activity, TextIdsExtra.dialogTheme) {

    private fun finishTask() {
        // Finishes every activity in this task and drops the task from the recent-tasks list, so
        // yes leaves the app instead of returning to an earlier screen.
        activity.finishAndRemoveTask()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        if (RemoteConfigHelper.getInstance().getBoolean("exit_without_dialog")) {
            finishTask()
            return
        }
        setContentView(R.layout.dialog_exit)

        setOnDismissListener {
            config?.getBanner()?.apply {
                ScreenBanner.applyToActivity(activity)
            }
        }

        val butYes: TextView? = findViewById(R.id.exit_yes)
        val butNo: TextView? = findViewById(R.id.exit_no)
        val cancel: View? = findViewById(R.id.exit_cancel)

        butYes?.setTrackedScaleClickListener("exit_dialog_yes") { finishTask() }
        butNo?.setTrackedScaleClickListener("exit_dialog_no") { dismiss() }
        cancel?.setTrackedScaleClickListener("exit_dialog_cancel") { dismiss() }

        // These gradients are the defaults, and the config block below may replace them. For each
        // button a background resource is applied after a background drawable, so the resource
        // wins when both are set.
        butYes?.setBackground(DrawableUtils.createGradientWithOrientation(
            context = activity,
            radius = 100f,
            orientation = GradientDrawable.Orientation.TR_BL,
            R.color.gradient_green,
        ))
        butNo?.setBackground(DrawableUtils.createGradientWithOrientation(
            context = activity,
            radius = 100f,
            orientation = GradientDrawable.Orientation.TR_BL,
            R.color.gradient_start,
            R.color.gradient_end,
        ))
        // With no config this block is skipped, and the cancel view keeps whatever visibility the
        // layout gives it.
        config?.apply {
            if (getIcon() != null) {
                findViewById<ImageView>(R.id.exit_icon)
                    .setImageDrawable(getIcon())
            }
            // The cancel button is shown only when the config provides an icon for it
            val cancelIcon: ImageView? = findViewById(R.id.exit_cancel)
            if (getCancelIcon() != null) {
                if (cancelIcon != null) {
                    ViewVisibility.show(cancelIcon)
                }
                cancelIcon?.setImageDrawable(getCancelIcon())
            } else if (cancelIcon != null) {
                ViewVisibility.hide(cancelIcon)
            }
            if (getTitleColor() != null) {
                findViewById<TextView>(R.id.exit_title)
                    .setTextColor(getTitleColor()!!)
            }
            getYesBackground()?.apply {
                butYes?.background = this
            }
            getYesBackgroundRes()?.apply {
                butYes?.setBackgroundResource(this)
            }
            getYesTextColor()?.apply {
                butYes?.setTextColor(this)
            }
            getNoBackground()?.apply {
                butNo?.background = this
            }
            getNoBackgroundRes()?.apply {
                butNo?.setBackgroundResource(this)
            }
            getNoTextColor()?.apply {
                butNo?.setTextColor(this)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        window?.apply {
            // A transparent base is set first, then a config window drawable, then a config color,
            // so the color wins when both are set.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            WindowStyler.apply(this)
            config?.apply {
                getWindowBackground()?.apply {
                    setBackgroundDrawable(this)
                }
                getWindowBackgroundColor()?.apply {
                    setBackgroundDrawable(ColorResolver.resolve(activity, this))
                }
            }
        }
    }

    public override fun show() {
        // Shows the banner first, then the dialog unless the activity can no longer show it
        ThreadUtils.runOnBackground(
            preExecute = {
                config?.apply {
                    // The dismiss listener in onCreate calls applyToActivity under the same
                    // non-null banner condition, so showing and re-applying the banner stay
                    // paired.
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
