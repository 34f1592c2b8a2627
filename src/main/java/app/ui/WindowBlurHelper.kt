/*
 * Blurs and unblurs a view group, or an activity's decor view, through BannerBuilder with radius
 * 25, sampling 2 and a translucent white overlay. The apply calls and the activity clear are
 * posted to the view's queue, so a clear posted after an apply on the same view runs after it.
 * clearViewBlur runs at once.
 */
package app.ui

import android.app.Activity
import android.graphics.Color
import android.view.ViewGroup
import app.blur.BannerBuilder
import app.util.isFinishedOrDestroyed

object WindowBlurHelper {
    fun applyActivityBlur(activity: Activity) {
        if (activity.isFinishedOrDestroyed()) return
        val root = activity.window.decorView as ViewGroup
        applyViewBlur(activity,root)
    }

    fun clearActivityBlur(activity: Activity) {
        if (activity.isFinishedOrDestroyed()) return
        val root = activity.window.decorView as ViewGroup
        root.post {
            clearBlurSync(root)
        }
    }

    fun clearViewBlur(viewToBlur: ViewGroup) {
            clearBlurSync(viewToBlur)
    }

    fun applyViewBlur(activity: Activity, viewToBlur: ViewGroup) {
        // A view not yet laid out has zero size and is skipped, with no later retry.
        if (activity.isFinishedOrDestroyed() || viewToBlur.width == 0 || viewToBlur.height == 0) return
        viewToBlur.post {
            applyBlurSync(activity,viewToBlur)
        }
    }

    private fun applyBlurSync(activity: Activity, viewToBlur: ViewGroup) {
        BannerBuilder.with(activity)
            .blurRadius(25)
            .sampling(2)
            .overlayColor(Color.argb(100, 255, 255, 255)) // A semi-transparent white overlay
            .into(viewToBlur)
    }

    private fun clearBlurSync(viewToBlur: ViewGroup) {
        BannerBuilder.clear(viewToBlur)
    }
}
