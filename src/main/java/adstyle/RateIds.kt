package adstyle

import com.valdetec.coinscanneridentifierapp24.R

/** Views of the rating prompt and the store prompt. */
object RateIds {
    @JvmField var starImage = R.id.rate_star_image
    @JvmField var titleText = R.id.rate_title
    @JvmField var ratingBar = R.id.rate_rating_bar
    @JvmField var yesButton = R.id.rate_yes
    @JvmField var noButton = R.id.rate_no
    @JvmField var closeButton = R.id.rate_close
    @JvmField var background = R.id.rate_background
}
