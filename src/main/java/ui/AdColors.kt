package ui

import com.valdetec.coinscanneridentifierapp24.R

/** Colour resources of the app's dialogs and ad styles. */
object AdColors {
    @JvmField val primary = R.color.ad_primary
    @JvmField val secondary = R.color.ad_secondary
    @JvmField val onPrimary = R.color.ad_on_primary
    /** The blur behind the dialogs. */
    @JvmField val dark = R.color.ad_dark
}
