/*
 * Loads drawables, mirroring them for right-to-left layouts when asked, and builds gradient
 * backgrounds from color resources. getDrawable fetches through ResourceDrawables and passes the
 * result to flipHorizontally only when rotation is enabled and the context is RTL. The gradient
 * helpers resolve each color resource through ColorResolver before filling a new GradientDrawable.
 */
package app.support

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import androidx.annotation.ColorRes
import utils.ActivityUtils
import resources.ResourceDrawables

object DrawableUtils {
    /**
     * Returns null for resource id 0 or a null context before any resource lookup; isRotateEnabled
     * defaults to false, so callers get the plain drawable unless they opt in.
     */
    fun getDrawable(context: Context?, resId: Int, isRotateEnabled: Boolean=false): Drawable? {
        if (resId == 0) return null
        if (context==null) return null
        var drawable= ResourceDrawables.getDrawable(context, resId)
        return if(isRotateEnabled && ActivityUtils.isRtl(context))
            flipHorizontally(drawable)
        else drawable
    }
    private fun flipHorizontally(drawable: Drawable?): Drawable? {
        // mutate() is called so the bitmap change does not reach other drawables that share the
        // same constant state; a null drawable comes back as null.
        val mutated = drawable?.mutate() ?: return drawable
        // Only bitmap drawables can be flipped, so vector and other drawable types are returned
        // unmirrored.
        if (mutated !is BitmapDrawable) return drawable
        val bitmap = mutated.bitmap
        // preScale(-1, 1) mirrors along the x axis and leaves the vertical axis unchanged.
        val matrix = Matrix().apply { preScale(-1f, 1f) }
        // Below API level S the bitmap is left as it was, so the drawable is returned unflipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val flippedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            mutated.setBitmap(flippedBitmap)
        }
        return drawable
    }

    fun createGradient(
        context: Context,
        radius: Float,
        @ColorRes vararg colorRes: Int
    ): GradientDrawable? {
        // Always uses the top-left to bottom-right direction and always applies the given corner
        // radius.
        return createGradientWithOrientation(
            context,
            radius,
            GradientDrawable.Orientation.TL_BR,
            *colorRes
        )

    }

    fun createGradientWithOrientation(
        context: Context,
        radius: Float?,
        orientation: GradientDrawable.Orientation,
        @ColorRes vararg colorRes: Int
    ): GradientDrawable? {
        // An empty color list gives null instead of a drawable with no colors.
        if (colorRes.isEmpty()) return null
        val colorList = colorRes.map { ColorResolver.getColor(context, it) }
        val colorListNames = colorList.toIntArray()
        if (colorListNames.isEmpty()) return null
        // a gradient needs at least two colors
        val gradientColors = if (colorListNames.size == 1)
            // A single color is doubled, so [red] becomes [red, red] and the drawable shows a
            // solid fill.
            intArrayOf(colorListNames[0], colorListNames[0])
        else
            colorListNames
        return GradientDrawable().apply {
            colors = gradientColors
            // A null radius leaves the drawable's default corner radius in place.
            radius?.let { cornerRadius = it }
            this.orientation = orientation
        }
    }
}
