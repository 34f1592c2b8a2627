package callbacks

/** Told how a rating prompt ended. */
interface RatingCallback {
    fun onResult(rated: Boolean, alreadyRated: Boolean, version: Int)
}
