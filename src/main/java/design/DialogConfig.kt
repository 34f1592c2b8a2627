package design

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import config.ExitConfig

/** Builds an [ExitConfig] step by step; each setter returns this. */
class DialogConfig(context: Context) : ExitConfig(context) {
    /** The title text comes from the layout; a null title keeps it. */
    private var title: String? = null

    fun setTitle(title: String?) = apply { this.title = title }

    fun setIcon(@DrawableRes icon: Int) = apply { iconRes = icon }

    fun setBackgroundColor(@ColorRes color: Int) = apply { windowBackgroundColorRes = color }

    fun setTextColor(@ColorRes color: Int) = apply {
        titleColorRes = color
        noTextColorRes = color
    }

    /** The yes button's background; no keeps its grey gradient, so the two stay apart. */
    fun setButtonStyle(@DrawableRes background: Int) = apply { yesBackgroundId = background }

    fun setAccentColor(@ColorRes color: Int) = apply { yesTextColorRes = color }

    /** The blur behind the dialog: its colour and alpha. */
    fun setTextColorAndMaxCount(@ColorRes color: Int, alpha: Int) = apply {
        bannerColorRes = color
        bannerAlpha = alpha
    }
}
