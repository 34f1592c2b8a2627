package config

import com.valdetec.coinscanneridentifierapp24.R

/** Dimension resources handed to the shared configurations. */
object Dimens {
    /** Size of the paywall tile's icon. */
    @JvmField
    val paywallIcon = R.dimen.paywall_icon
}
