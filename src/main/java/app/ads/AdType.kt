package app.ads

/**
 * The ad formats revenue is reported for.
 */
enum class AdType {
    INTERS, REWARDED, BANNER, NATIVE, APP_OPEN
}
