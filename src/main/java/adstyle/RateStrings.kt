package adstyle

import com.valdetec.coinscanneridentifierapp24.R

/** Labels of the prompt's yes button. */
object RateStrings {
    @JvmField var highRatingLabel = R.string.rate_high_label
    @JvmField var lowRatingLabel = R.string.rate_low_label
}
