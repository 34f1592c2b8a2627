package adstyle

import com.valdetec.coinscanneridentifierapp24.R

/** Theme attribute giving the yes button's corner radius. */
object RateAttrs {
    @JvmField var gradientRadius = R.attr.gradientRadius
}
