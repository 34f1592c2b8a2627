/*
 * A single pass-through to AppCompatResources.getDrawable, which returns null when it resolves no
 * drawable.
 */
package resources

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources

/**
 * Drawables (vectors included) by resource id.
 */
object ResourceDrawables {
    fun getDrawable(context: Context, res: Int): Drawable? = AppCompatResources.getDrawable(context, res)
}
