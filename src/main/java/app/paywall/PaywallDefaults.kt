package app.paywall

import com.valdetec.coinscanneridentifierapp24.R

/** Design values used when the config sets none. */
object PaywallDefaults {
    /** The bullet in front of each feature line. */
    @JvmField
    val EMPTY_DRAWABLE_RES = R.drawable.paywall_feature_bullet
}
