package paywall.slides

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** One slide of the paywall pager: an image and its line of text. */
class ChipItem(@DrawableRes val imageRes: Int, @StringRes val textRes: Int)
