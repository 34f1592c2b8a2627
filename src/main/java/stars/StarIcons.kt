package stars

import com.valdetec.coinscanneridentifierapp24.R

/** The prompt's star image per whole rating, 0 to 5. */
object StarIcons {
    @JvmStatic
    fun defaults(): IntArray = intArrayOf(
        R.drawable.rate_star_empty, R.drawable.rate_star_filled, R.drawable.rate_star_filled,
        R.drawable.rate_star_filled, R.drawable.rate_star_filled, R.drawable.rate_star_filled,
    )
}
