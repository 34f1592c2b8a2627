package config

import android.content.Context
import androidx.annotation.DrawableRes

/**
 * The open-app dialog's look: the exit dialog's, plus the icon resources for an installed and a
 * missing app. Each getter returns null while unset, and the dialog then keeps its default.
 */
open class OpenAppConfig(context: Context) : ExitConfig(context) {
    @DrawableRes protected var openIconId: Int? = null
    @DrawableRes protected var installIconId: Int? = null

    @DrawableRes fun getOpenIconRes(): Int? = openIconId
    @DrawableRes fun getInstallIconRes(): Int? = installIconId
}
