package adstyle

import com.valdetec.coinscanneridentifierapp24.R

/** Colours of the yes button's gradient. */
object RateColors {
    @JvmField var gradientStart = R.color.rate_gradient_start
    @JvmField var gradientEnd = R.color.rate_gradient_end
}
