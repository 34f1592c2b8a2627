/*
 * Holds the styling for a paywall tile as a fluent builder: each setter stores a value or resource
 * id and returns the same instance, so calls can be chained. Public properties with private
 * setters expose raw values, which can be changed only inside this class. The computed getters at
 * the end resolve the stored ids against the context held by the base class, through
 * ColorResolver, DrawableUtils, getString or dpToPx. They do this each time they are read, so
 * setter order does not matter, and a repeated setter call replaces the earlier value.
 */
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
import app.support.ColorResolver
import app.support.DrawableUtils
import paywall.slides.ChipItem
import app.utils.dpToPx

class TileConfig(context: Context) : BaseConfig(context) {
    /**
     * Nullable properties use null to mean "not set", while the plain Int properties below use 0
     * for that.
     */
    var subtitleRes: Int? = null
        private set
    var titleRes: Int? = null
        private set
    var iconRes: Int? = null
        private set
    var featureIconPadding: Int? = null
        private set
    var featureVerticalMargin: Int? = null
        private set
    var featureSideMargin: Int? = null
        private set
    var continueTextSize: Int? = null
        private set
    var continueFont: Int? = null
        private set
    /**
     * highlightColor and backgroundColor hold resolved color ints, not resource ids;
     * setBackgroundColor stores its argument unchanged.
     */
    var highlightColor: Int? = null
        private set
    var backgroundColor: Int? = null
        private set
    var titleFont: Int = 0
        private set
    var endIconRes: Int = 0
        private set
    var iconSize: Int = 0
        private set
    /**
     * The image scale type starts as FIT_START until something inside the class changes it.
     */
    var scaleType: ImageView.ScaleType = ImageView.ScaleType.FIT_START
        private set
    var items: Array<ChipItem>? = null
        private set
    var subtitleFont: Int = 0
        private set
    var priceFont: Int = 0
        private set
    var badgeTextSize: Int = 0
        private set
    var secondaryBadgeIcon: Int = 0
        private set
    var restoreTextSize: Int = 0
        private set
    var badgeFont: Int = 0
        private set
    var priceTextSize: Int = 0
        private set
    var chipFont: Int = 0
        private set
    var elevation: Int = 0
        private set
    var continueDelaySeconds: Int = 0
        private set
    var subtitleTextSize: Int = 0
        private set
    var primaryBadgeIcon: Int = 0
        private set
    var featureTextSize: Int = 0
        private set
    var featureFont: Int = 0
        private set
    var chipTextSize: Int = 0
        private set
    var videoUri: Uri? = null
        private set
    var videoPath: String? = null
        private set
    /** The continue label (string id), its background (drawable id) and the bottom image. */
    var continueTextRes: Int? = null
        private set
    var continueBackgroundRes: Int? = null
        private set
    var bottomImage: Drawable? = null
        private set
    var titleTextSize: Int = 0
        private set
    /** Font ids of the premium menu's texts; 0 keeps the layout's own. */
    val fonts = Fonts()

    /**
     * Both font ids default to 0, and the shared fonts instance above is built with those
     * defaults.
     */
    class Fonts(val primary: Int = 0, val secondary: Int = 0)

    /**
     * The private fields hold resource ids only; nothing here resolves an id until its matching
     * getter is read.
     */
    private var drawableRes: Int = 0
    private var textColorRes: Int = 0
    private var iconTintRes: Int = 0
    /**
     * Unlike the other color ids this one is nullable, so colorOverride returns null without
     * calling ColorResolver while it is unset.
     */
    private var colorOverrideRes: Int? = null
    private var backgroundRes: Int = 0
    private var overlayRes: Int = 0
    /**
     * Starts from PaywallDefaults.EMPTY_DRAWABLE_RES rather than 0, so emptyDrawable resolves that
     * default until setEmptyRes replaces it.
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

    /**
     * Kept in dp and converted to pixels only when scale is read.
     */
    private var scaleDp: Float? = null

    /**
     * All three flags start as true, so a tile is enabled, visible and clickable unless told
     * otherwise.
     */
    private var enabled: Boolean = true
    private var visible: Boolean = true
    private var clickable: Boolean = true

    private var tintRes: Int = 0
    /**
     * Stays null until setFeatures is called, so features returns null rather than an empty list
     * in that case.
     */
    private var featureResIds: IntArray? = null

    fun setDrawableRes(@DrawableRes resId: Int): TileConfig {
        this.drawableRes = resId
        return this
    }

    /**
     * The size is taken as pixels and stored without any dp conversion.
     */
    fun setIconSize(sizePx: Int): TileConfig {
        this.iconSize = sizePx
        return this
    }

    fun setTitleColor(@ColorRes colorRes: Int): TileConfig {
        this.titleColorRes = colorRes
        return this
    }

    fun setVisible(visible: Boolean): TileConfig {
        this.visible = visible
        return this
    }

    fun setBackgroundColor(@ColorInt color: Int): TileConfig {
        this.backgroundColor = color
        return this
    }

    fun setEmptyRes(@DrawableRes resId: Int): TileConfig {
        this.emptyRes = resId
        return this
    }

    fun setTintRes(@ColorRes resId: Int): TileConfig {
        this.tintRes = resId
        return this
    }

    /**
     * The vararg array is stored as it is; calling with no arguments stores an empty array, so
     * features then gives an empty list rather than null.
     */
    fun setFeatures(@StringRes vararg featureRes: Int): TileConfig {
        this.featureResIds = featureRes
        return this
    }

    fun setEnabled(enabled: Boolean): TileConfig {
        this.enabled = enabled
        return this
    }

    fun setBackgroundRes(@DrawableRes resId: Int) : TileConfig {
        this.backgroundRes = resId
        return this
    }

    fun setBadgeColor(@ColorRes colorRes: Int): TileConfig {
        this.badgeColorRes = colorRes
        return this
    }

    fun setOverlayRes(@DrawableRes resId: Int): TileConfig {
        this.overlayRes = resId
        return this
    }

    /**
     * Stores the caller's array reference, so later changes the caller makes to that array show
     * through items.
     */
    fun setItems(items: Array<ChipItem>): TileConfig {
        this.items = items
        return this
    }

    fun setSubtitleColor(@ColorRes colorRes: Int): TileConfig {
        this.subtitleColorRes = colorRes
        return this
    }

    /**
     * Every getter from here down recomputes its result on each read, so repeated reads repeat the
     * resource lookup.
     */
    val startIcon: Drawable? get() = DrawableUtils.getDrawable(context, startIconResLocal)
    /**
     * Color getters return only the defaultColor of the resolved state list. For a selector this
     * is the color for the default state, and other states are dropped.
     */
    val tintColor: Int? get() = ColorResolver.getColorStateList(context, tintRes)?.defaultColor
    val iconEnd: Drawable? get() = DrawableUtils.getDrawable(context, iconEndResLocal)
    val placeholder: Drawable? get() = DrawableUtils.getDrawable(context, placeholderRes)
    val selectedColor: Int? get() = ColorResolver.getColorStateList(context, selectedColorRes)?.defaultColor
    val isEnabled: Boolean get() = enabled
    val rippleColor: Int? get() = ColorResolver.getColorStateList(context, rippleColorRes)?.defaultColor
    val hintColor: Int? get() = ColorResolver.getColorStateList(context, hintColorRes)?.defaultColor
    val strokeColor: Int? get() = ColorResolver.getColorStateList(context, strokeColorRes)?.defaultColor
    val outlineColor: Int? get() = ColorResolver.getColorStateList(context, outlineColorRes)?.defaultColor
    val isClickable: Boolean get() = clickable
    /**
     * background and overlay pass true as a third argument to DrawableUtils.getDrawable, while the
     * other drawable getters use the two-argument form.
     */
    val background: Drawable? get() = DrawableUtils.getDrawable(context, backgroundRes, true)
    val badgeColor: Int? get() = ColorResolver.getColorStateList(context, badgeColorRes)?.defaultColor
    /**
     * The let skips resolution entirely when no override id was ever set.
     */
    val colorOverride: Int? get() = colorOverrideRes?.let { ColorResolver.getColorStateList(context, it)?.defaultColor }
    val accentColorValue: Int? get() = ColorResolver.getColorStateList(context, textColorRes)?.defaultColor
    /**
     * Maps each stored id to its string in the order given to setFeatures.
     */
    val features: List<String>? get() = featureResIds?.map { context.getString(it) }
    val backgroundDrawable: Drawable? get() = DrawableUtils.getDrawable(context, drawableRes)
    val iconTint: Int? get() = ColorResolver.getColorStateList(context, iconTintRes)?.defaultColor
    val overlay: Drawable? get() = DrawableUtils.getDrawable(context, overlayRes, true)
    val subtitleColor: Int? get() = ColorResolver.getColorStateList(context, subtitleColorRes)?.defaultColor
    val titleColor: Int? get() = ColorResolver.getColorStateList(context, titleColorRes)?.defaultColor
    val isVisible: Boolean get() = visible
    val hintTextColor: Int? get() = ColorResolver.getColorStateList(context, hintTextColorRes)?.defaultColor
    /**
     * Converts the stored dp value with dpToPx against the context, and returns null when no scale
     * was set.
     */
    val scale: Float? get() = scaleDp?.let { dpToPx(context, it) }
    val errorColor: Int? get() = ColorResolver.getColorStateList(context, errorColorRes)?.defaultColor
    val emptyDrawable: Drawable? get() = DrawableUtils.getDrawable(context, emptyRes)
    val closeIcon: Drawable? get() = DrawableUtils.getDrawable(context, closeIconRes)
    /**
     * Unlike the color getters above, this returns the whole state list, so per-state colors are
     * kept.
     */
    val tintList: ColorStateList? get() = ColorResolver.getColorStateList(context, tintListRes)
}
