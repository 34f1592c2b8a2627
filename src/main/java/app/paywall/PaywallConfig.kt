package app.paywall

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.core.BaseConfig
import app.model.ChipItem
import app.support.ColorResolver
import app.support.DrawableUtils
import app.utils.dpToPx

/**
 * Fluent builder: each setter stores a value or resource id and returns this so calls can chain.
 * Stored ids are resolved against context only when a getter runs, so each getter call does a
 * fresh lookup.
 */
class PaywallConfig(context: Context) : BaseConfig(context) {
    /**
     * These properties are readable by callers but written only inside this class.
     */
    var defaultColor: Int? = null
        private set
    var fallbackColor: Int? = null
        private set
    var accentColor: Int? = null
        private set
    var dividerColor: Int? = null
        private set
    var endColor: Int? = null
        private set
    var startColor: Int? = null
        private set
    var helperColor: Int? = null
        private set
    var secondaryColor: Int? = null
        private set
    var highlightColor: Int? = null
        private set
    var backgroundColor: Int? = null
        private set
    var startIconRes: Int = 0
        private set
    var endIconRes: Int = 0
        private set
    var iconSize: Int = 0
        private set
    var scaleType: ImageView.ScaleType = ImageView.ScaleType.FIT_START
        private set
    var items: Array<ChipItem>? = null
        private set
    var paddingStart: Int = 0
        private set
    var radius: Int = 0
        private set
    var maxLength: Int = 0
        private set
    var padding: Int = 0
        private set
    var lineCount: Int = 0
        private set
    var cornerRadius: Int = 0
        private set
    var spacing: Int = 0
        private set
    var chipPadding: Int = 0
        private set
    var elevation: Int = 0
        private set
    var strokeWidth: Int = 0
        private set
    var lineSpacing: Int = 0
        private set
    var borderWidth: Int = 0
        private set
    var minWidth: Int = 0
        private set
    var maxWidth: Int = 0
        private set
    var gravity: Int = 0
        private set
    var imageUri: Uri? = null
        private set
    var label: String? = null
        private set

    private var drawableRes: Int = 0
    private var textColorRes: Int = 0
    private var iconTintRes: Int = 0
    private var colorOverrideRes: Int? = null
    private var backgroundRes: Int = 0
    private var overlayRes: Int = 0
    /**
     * This is the only drawable id with a non-zero default, so getEmptyDrawable resolves
     * PaywallDefaults.EMPTY_DRAWABLE_RES unless setEmptyRes replaces it.
     */
    private var emptyRes: Int = PaywallDefaults.EMPTY_DRAWABLE_RES
    private var closeIconRes: Int = 0
    private var placeholderRes: Int = 0
    private var startIconResLocal: Int = 0
    private var iconEndResLocal: Int = 0
    private var badgeColorRes: Int = 0
    private var subtitleColorRes: Int = 0
    private var titleColorRes: Int = 0

    private var hintTextColorRes: Int = 0
    private var hintColorRes: Int = 0
    private var errorColorRes: Int = 0

    private var tintListRes: Int = 0
    private var strokeColorRes: Int = 0
    private var outlineColorRes: Int = 0
    private var selectedColorRes: Int = 0
    private var rippleColorRes: Int = 0

    private var scale: Float? = null

    private var enabled: Boolean = true
    private var visible: Boolean = true
    private var clickable: Boolean = true

    private var tintRes: Int = 0
    private var featureResIds: IntArray? = null

    fun setDrawableRes(@DrawableRes resId: Int): PaywallConfig {
        this.drawableRes = resId
        return this
    }

    /**
     * The value is stored as pixels exactly as given. Unlike scale, no dp conversion happens here.
     */
    fun setIconSize(sizePx: Int): PaywallConfig {
        this.iconSize = sizePx
        return this
    }

    fun setTitleColor(@ColorRes colorRes: Int): PaywallConfig {
        this.titleColorRes = colorRes
        return this
    }

    fun setVisible(visible: Boolean): PaywallConfig {
        this.visible = visible
        return this
    }

    /**
     * This takes an already resolved color int rather than a resource id, and writes the public
     * backgroundColor directly.
     */
    fun setBackgroundColor(@ColorInt color: Int): PaywallConfig {
        this.backgroundColor = color
        return this
    }

    fun setEmptyRes(@DrawableRes resId: Int): PaywallConfig {
        this.emptyRes = resId
        return this
    }

    fun setTintRes(@ColorRes resId: Int): PaywallConfig {
        this.tintRes = resId
        return this
    }

    fun setFeatures(@StringRes vararg featureRes: Int): PaywallConfig {
        this.featureResIds = featureRes
        return this
    }

    fun setEnabled(enabled: Boolean): PaywallConfig {
        this.enabled = enabled
        return this
    }

    fun setBackgroundRes(@DrawableRes resId: Int) : PaywallConfig {
        this.backgroundRes = resId
        return this
    }

    fun setBadgeColor(@ColorRes colorRes: Int): PaywallConfig {
        this.badgeColorRes = colorRes
        return this
    }

    fun setOverlayRes(@DrawableRes resId: Int): PaywallConfig {
        this.overlayRes = resId
        return this
    }

    fun setSubtitleColor(@ColorRes colorRes: Int): PaywallConfig {
        this.subtitleColorRes = colorRes
        return this
    }

    fun getStartIcon(): Drawable? = DrawableUtils.getDrawable(context, startIconResLocal)
    /**
     * Only the ColorStateList's default color is returned, so state-specific colors in the
     * resource are dropped. getTintList is the getter that keeps the whole list.
     */
    fun getTintColor(): Int? = ColorResolver.getColorStateList(context, tintRes)?.defaultColor
    fun getIconEnd(): Drawable? = DrawableUtils.getDrawable(context, iconEndResLocal)
    fun getPlaceholder(): Drawable? = DrawableUtils.getDrawable(context, placeholderRes)
    fun getSelectedColor(): Int? = ColorResolver.getColorStateList(context, selectedColorRes)?.defaultColor
    fun isEnabled(): Boolean = enabled
    fun getRippleColor(): Int? = ColorResolver.getColorStateList(context, rippleColorRes)?.defaultColor
    fun getHintColor(): Int? = ColorResolver.getColorStateList(context, hintColorRes)?.defaultColor
    fun getStrokeColor(): Int? = ColorResolver.getColorStateList(context, strokeColorRes)?.defaultColor
    fun getOutlineColor(): Int? = ColorResolver.getColorStateList(context, outlineColorRes)?.defaultColor
    fun isClickable(): Boolean = clickable
    fun getBackground(): Drawable? = DrawableUtils.getDrawable(context, backgroundRes, true)
    fun getBadgeColor(): Int? = ColorResolver.getColorStateList(context, badgeColorRes)?.defaultColor
    /**
     * colorOverrideRes is nullable, so an unset override returns null without calling
     * ColorResolver. The other color getters always pass their id, which is 0 when never set.
     */
    fun getColorOverride(): Int? = colorOverrideRes?.let { ColorResolver.getColorStateList(context, it)?.defaultColor }
    fun getAccentColorValue(): Int? = ColorResolver.getColorStateList(context, textColorRes)?.defaultColor
    /**
     * This returns null until setFeatures has run. Calling setFeatures with no arguments stores an
     * empty array, which gives an empty list here. Each string is looked up again on every call.
     */
    fun getFeatures(): List<String>? = featureResIds?.map { context.getString(it) }
    fun getDrawable(): Drawable? = DrawableUtils.getDrawable(context, drawableRes)
    fun getIconTint(): Int? = ColorResolver.getColorStateList(context, iconTintRes)?.defaultColor
    fun getOverlay(): Drawable? = DrawableUtils.getDrawable(context, overlayRes, true)
    fun getSubtitleColor(): Int? = ColorResolver.getColorStateList(context, subtitleColorRes)?.defaultColor
    fun getTitleColor(): Int? = ColorResolver.getColorStateList(context, titleColorRes)?.defaultColor
    fun isVisible(): Boolean = visible
    fun getHintTextColor(): Int? = ColorResolver.getColorStateList(context, hintTextColorRes)?.defaultColor
    /**
     * scale is kept in dp and converted to pixels on each read with the current context. An unset
     * scale stays null rather than becoming 0.
     */
    fun getScale(): Float? = scale?.let { dpToPx(context, it) }
    fun getErrorColor(): Int? = ColorResolver.getColorStateList(context, errorColorRes)?.defaultColor
    fun getEmptyDrawable(): Drawable? = DrawableUtils.getDrawable(context, emptyRes)
    fun getCloseIcon(): Drawable? = DrawableUtils.getDrawable(context, closeIconRes)
    fun getTintList(): ColorStateList? = ColorResolver.getColorStateList(context, tintListRes)
}
