package rating

import android.app.Activity
import callbacks.RatingCallback

/**
 * The rating prompt as MainActivity and SettingsFragment call it. The prompt itself (the decision
 * per placement, RatingPromptDialog and the store prompt) is issue 6's; until it lands, each show
 * reports "not rated" at once, so callers go on as after a dismissed prompt.
 */
class RatingDialog(private val activity: Activity, private val callback: RatingCallback? = null) {

    /** [force] shows the prompt whatever the placement rules say. */
    fun show(force: Boolean) {
        callback?.onResult(false, false, 0)
    }

    /** For [placement]: first on its [first]th call, then every [every]th. */
    fun show(placement: String, first: Int, every: Int) {
        callback?.onResult(false, false, 0)
    }
}
