package app.ui

/**
 * The screen that gates actions for HandlerRegistry: an ad before a click's action, or the
 * paywall for a tag.
 */
interface ScheduledHandler {
    /** Shows an interstitial when one is due, then runs callback. */
    fun showAdThenRun(callback: () -> Unit)

    /** Opens the paywall for tag; runnable runs when it closes. */
    fun launchPaywall(tag: String, runnable: Runnable?)
}
