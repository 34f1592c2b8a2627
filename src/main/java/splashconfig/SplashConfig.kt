package splashconfig

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.FontRes
import androidx.annotation.RawRes

/**
 * The splash's look. Every getter returns "unset" (0, false or null) unless a subclass overrides
 * it; BaseStartActivity then keeps the layout's own value.
 */
open class SplashConfig {

    /** Font resources used when the title or subtitle font itself is unset. */
    open class Fonts {
        @FontRes open fun titleFont(): Int = 0
        @FontRes open fun subtitleFont(): Int = 0
    }

    /** Null shows the application icon. */
    open fun logoDrawable(): Drawable? = null
    /** In dp; 0 keeps the layout's size. */
    open fun logoSize(): Int = 0
    @ColorInt open fun statusBarColor(): Int = 0
    open fun lightStatusBar(): Boolean = false
    @ColorInt open fun navigationBarColor(): Int = 0
    open fun lightNavigationBar(): Boolean = false
    @ColorInt open fun titleColor(): Int = 0
    /** In sp; 0 keeps the layout's size. */
    open fun titleTextSize(): Int = 0
    @FontRes open fun titleFont(): Int = 0
    open fun titleAllCaps(): Boolean = false
    open fun titleMultiline(): Boolean = false
    open fun boldFirstWord(): Boolean = false
    @ColorInt open fun subtitleColor(): Int = 0
    @FontRes open fun subtitleFont(): Int = 0
    open fun defaultFonts(): Fonts = Fonts()
    @ColorInt open fun progressIndicatorColor(): Int = 0
    @ColorInt open fun progressTrackColor(): Int = 0
    @RawRes open fun animationRes(): Int = 0
    open fun subLeftDrawable(): Drawable? = null
    open fun subRightDrawable(): Drawable? = null
}
