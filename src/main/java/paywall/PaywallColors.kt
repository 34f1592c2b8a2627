package paywall

import androidx.annotation.ColorInt

/** Colours of the paywall screens. */
object PaywallColors {
    @ColorInt
    const val background: Int = 0xFFFFFFFF.toInt()
}
