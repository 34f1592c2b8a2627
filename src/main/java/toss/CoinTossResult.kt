package toss

import com.valdetec.coinscanneridentifierapp24.R

/** The side a toss lands on, with its Lottie animation (raw) and its message (string). */
enum class CoinTossResult(private val animation: Int, private val message: Int) {
    HEADS(R.raw.ct_heads, R.string.ct_heads),
    TAILS(R.raw.ct_tails, R.string.ct_tails);

    fun animationRes(): Int = animation

    fun messageRes(): Int = message
}
