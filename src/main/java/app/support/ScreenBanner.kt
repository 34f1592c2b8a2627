/*
 * Blurs an activity window or any view group with the Blurry library, imported here as
 * BannerBuilder, and can tint the blur with a color at a given alpha. show and showInWindow find
 * the window's decor view and pass it to showInGroup, which posts the actual blur to that view's
 * message queue. The applyTo methods do the opposite: they call BannerBuilder.delete on the decor
 * view or group to remove the blur.
 */
package app.support

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.ColorRes
import utils.ActivityUtils
import jp.wasabeef.blurry.Blurry as BannerBuilder
import androidx.core.graphics.ColorUtils

object ScreenBanner {
    /**
     * Defaults are alpha 100 out of 255, radius 20 and sampling 4; an invalid activity is skipped
     * and nothing is drawn.
     */
    fun show(
        activity: Activity,
        @ColorRes bgColorRes: Int?,
        alpha: Int = 100,
        radius: Int = 20,
        sampling: Int = 4
    ) {
        if (ActivityUtils.isActivityInvalid(activity)) return
        showInWindow(activity, activity.window, bgColorRes, alpha, radius, sampling)
    }

    fun applyToActivity(activity: Activity) {
        if (ActivityUtils.isActivityInvalid(activity)) return
        applyToWindow(activity.window)
    }

    fun applyToView(viewGroup: ViewGroup) {
        BannerBuilder.delete(viewGroup)
    }

    fun applyToWindow(window: Window?) {
        (window?.decorView as? ViewGroup)?.let { applyToView(it) }
    }

    fun  showInGroup(
        context: Context,
        viewGroup: ViewGroup,
        @ColorRes bgColorRes: Int?,
        alpha: Int,
        radius: Int,
        sampling: Int
    ) {
        if (ActivityUtils.isContextInvalid(context)) return
        // The blur runs later from the view's message queue, not inside this call, and the context
        // is checked only here, not again when the posted block runs.
        viewGroup.post {
            showBanner(bgColorRes, context, radius, sampling, viewGroup, alpha)
        }
    }
    fun  showInWindow(
        context: Context,
        window: Window?,
        @ColorRes bgColorRes: Int?,
        alpha: Int,
        radius: Int,
        sampling: Int
    ) {
        if (ActivityUtils.isContextInvalid(context)) return
        (window?.decorView as? ViewGroup)?.let {
            // Reached only when the window exists and its decor view is a ViewGroup; otherwise
            // nothing happens.
            showInGroup(context, it, bgColorRes, alpha, radius, sampling)
        }
    }

    private fun showBanner(
        @ColorRes bgColorRes: Int?,
        context: Context,
        radius: Int,
        sampling: Int,
        decor: ViewGroup,
        alpha: Int
    ){
        // With no color resource the blur is drawn untinted.
        if (bgColorRes == null) {
            BannerBuilder.with(context)
                .radius(radius)
                .sampling(sampling)
                .onto(decor)
            return
        }
        // The resolved color's own alpha is replaced, so alpha 100 on opaque 0xFF000000 gives
        // 0x64000000.
        val colorBg= ColorResolver.getColor(context, bgColorRes)
        BannerBuilder.with(context)
            .radius(radius)
            .sampling(sampling)
            .color(ColorUtils.setAlphaComponent(colorBg, alpha))
            .onto(decor)
    }
}
