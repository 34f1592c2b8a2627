package app.support

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * Colour resources resolved against the context's theme.
 */
object ColorResolver {
    fun getColor(context: Context, @ColorRes res: Int): Int = ContextCompat.getColor(context, res)

    fun getColorStateList(context: Context, @ColorRes res: Int): ColorStateList? =
        ContextCompat.getColorStateList(context, res)

    /** A colour or drawable resource as a Drawable, e.g. for a window background. */
    fun resolve(context: Context, res: Int): Drawable? = ContextCompat.getDrawable(context, res)
}
