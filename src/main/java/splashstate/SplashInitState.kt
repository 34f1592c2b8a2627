package splashstate

/**
 * Whether remote config and consent already ran in this process; a later splash goes straight to
 * the SDK start.
 */
object SplashInitState {
    private var initiated = false

    @JvmStatic
    fun isInitiated(): Boolean = initiated

    @JvmStatic
    fun setInitiated(value: Boolean) {
        initiated = value
    }
}
