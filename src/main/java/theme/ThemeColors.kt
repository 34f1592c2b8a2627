package theme

import com.valdetec.coinscanneridentifierapp24.R

/** Colour resources of the app theme. */
object ThemeColors {
    @JvmField val accent = R.color.theme_accent
}
