package toss

import kotlin.random.Random

/**
 * Draws a toss result. Each side has the same chance; [random] can be replaced with a seeded one.
 */
object CoinTossEngine {
    var random: Random = Random.Default

    fun flip(): CoinTossResult = if (random.nextBoolean()) CoinTossResult.HEADS else CoinTossResult.TAILS
}
