package toss

/** The steps of one toss, in order. */
enum class CoinTossState {
    STARTED,
    PAUSED,
    RESUMED,
    COMPLETED
}
