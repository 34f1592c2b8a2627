package toss

import com.valdetec.coinscanneridentifierapp24.R

/** Sounds of the coin toss (raw resources). */
object CoinTossSounds {
    const val FLIP = R.raw.ct_coin_flip
}

/** Layouts of the coin toss. */
object CoinTossLayouts {
    const val HOME = R.layout.ct_fragment_home
}
