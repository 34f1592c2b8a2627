/*
 * Holds optional resource ids for the exit dialog's colours and drawables, and turns them into
 * values on request. Subclasses set the protected fields. The icon and text-colour getters resolve
 * through ContextCompat against the held context on each call. The banner, background and window
 * getters hand back the raw resource id. The three Drawable background getters always return null
 * in this class.
 */
package config

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * The exit dialog's look. Each getter returns null while unset, and the dialog then keeps its
 * layout's default.
 */
open class ExitConfig(protected val context: Context) {
    /**
     * Kept as a resource id; getBanner returns it unresolved.
     */
    @ColorRes protected var bannerColorRes: Int? = null
    /**
     * Unlike the other fields it is never null and defaults to 100.
     */
    protected var bannerAlpha: Int = 100
    @DrawableRes protected var iconRes: Int? = null
    @DrawableRes protected var cancelIconRes: Int? = null
    @ColorRes protected var titleColorRes: Int? = null
    @DrawableRes protected var yesBackgroundId: Int? = null
    @DrawableRes protected var noBackgroundId: Int? = null
    @ColorRes protected var yesTextColorRes: Int? = null
    @ColorRes protected var noTextColorRes: Int? = null
    @ColorRes protected var windowBackgroundColorRes: Int? = null

    /** The blur colour shown behind the dialog; null shows no blur. */
    @ColorRes fun getBanner(): Int? = bannerColorRes
    /** The blur's alpha. */
    fun getBannerParams(): Int = bannerAlpha
    /**
     * Each call loads a new Drawable. An unset id gives null without reading resources.
     */
    fun getIcon(): Drawable? = iconRes?.let { ContextCompat.getDrawable(context, it) }
    fun getCancelIcon(): Drawable? = cancelIconRes?.let { ContextCompat.getDrawable(context, it) }
    /**
     * Resolves to a colour int, unlike getBanner, which returns the resource id.
     */
    @ColorInt fun getTitleColor(): Int? = titleColorRes?.let { ContextCompat.getColor(context, it) }
    /**
     * Always null here; the resource id is offered separately by getYesBackgroundRes.
     */
    fun getYesBackground(): Drawable? = null
    @DrawableRes fun getYesBackgroundRes(): Int? = yesBackgroundId
    @ColorInt fun getYesTextColor(): Int? = yesTextColorRes?.let { ContextCompat.getColor(context, it) }
    fun getNoBackground(): Drawable? = null
    @DrawableRes fun getNoBackgroundRes(): Int? = noBackgroundId
    @ColorInt fun getNoTextColor(): Int? = noTextColorRes?.let { ContextCompat.getColor(context, it) }
    fun getWindowBackground(): Drawable? = null
    @ColorRes fun getWindowBackgroundColor(): Int? = windowBackgroundColorRes
}
