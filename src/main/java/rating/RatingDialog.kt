/*
 * Shows the app's rating prompt and reports its outcome through the optional RatingCallback
 * together with the app's version code. A rated flag and per-placement call counts persist in the
 * rating_prefs preferences. Each show overload either opens the prompt or ends at once. Inside the
 * prompt, the buttons and the store dialog's dismissal lead to end, which stores the rating,
 * reapplies the screen banner and calls back.
 */
package rating

import adstyle.AdStyleConfig
import ads.interstitial.ActivityLifecycleAdapter
import android.app.Activity
import android.content.Context
import android.widget.TextView
import androidx.core.content.pm.PackageInfoCompat
import app.rating.dialog.RatingPromptDialog
import app.rating.dialog.SimpleRatingDialog
import app.support.ScreenBanner
import callbacks.RateDialogListener
import callbacks.RatingCallback
import com.willy.ratingbar.BaseRatingBar

/**
 * The rating prompt as MainActivity and SettingsFragment call it. Once rated it is not shown
 * again unless forced. Every show ends in exactly one [RatingCallback.onResult].
 */
class RatingDialog(private val activity: Activity, private val callback: RatingCallback? = null) {

    private val prefs = activity.getSharedPreferences("rating_prefs", Context.MODE_PRIVATE)
    private var rating = 0f
    /**
     * Makes end run at most once per instance, so the callback fires once even if several dismiss
     * paths reach it. A second show on the same instance is never reported.
     */
    private var ended = false

    /** [force] shows the prompt even after the user rated. */
    fun show(force: Boolean) {
        if (!force && prefs.getBoolean(KEY_RATED, false)) end(rated = false, alreadyRated = true)
        else showPrompt()
    }

    /** For [placement]: shown on its [first]th call, then on every [every]th call after that. */
    fun show(placement: String, first: Int, every: Int) {
        val count = prefs.getInt(KEY_COUNT + placement, 0) + 1
        prefs.edit().putInt(KEY_COUNT + placement, count).apply()
        // E.g. first 3 and every 5 make calls 3, 8, 13 and so on due. An every of 0 or less leaves
        // only the first-th call due.
        val due = count == first || (count > first && every > 0 && (count - first) % every == 0)
        when {
            // A stored rating wins over due, and the count above was already incremented either
            // way.
            prefs.getBoolean(KEY_RATED, false) -> end(rated = false, alreadyRated = true)
            due -> showPrompt()
            else -> end(rated = false, alreadyRated = false)
        }
    }

    private fun showPrompt() {
        AdStyleConfig.instance?.let { style ->
            style.textColor?.let { ScreenBanner.show(activity, it, style.maxCount) }
        }
        // lateinit lets the listener refer to the prompt it is being passed into.
        lateinit var prompt: RatingPromptDialog
        prompt = RatingPromptDialog(activity, object : RateDialogListener {
            override fun onPositive() {
                // A positive tap with no stars chosen does nothing and leaves the prompt open.
                if (rating <= 0f) return
                // A rating below the minimum counts as rated but never opens the store dialog.
                if (rating < AdStyleConfig.getMinRateLimit()) {
                    prompt.dismiss()
                    end(rated = true, alreadyRated = false)
                    return
                }
                // The store prompt's yes dismisses this prompt before itself: that ends the rating.
                val store = SimpleRatingDialog(activity, rating)
                store.setOnDismissListener { if (!prompt.isShowing) end(rated = true, alreadyRated = false) }
                store.showWithCallbacks(activity.application, prompt, object : ActivityLifecycleAdapter(activity.application) {})
            }

            override fun onNegative() {
                prompt.dismiss()
                end(rated = false, alreadyRated = false)
            }

            override fun onRatingChanged(ratingBar: BaseRatingBar, rating: Float, fromUser: Boolean, yesButton: TextView?) {
                this@RatingDialog.rating = rating
            }
        })
        prompt.show()
    }

    private fun end(rated: Boolean, alreadyRated: Boolean) {
        if (ended) return
        ended = true
        // Only a rating stores the flag, so a refusal or a call that was not due leaves later
        // prompts possible.
        if (rated) prefs.edit().putBoolean(KEY_RATED, true).apply()
        ScreenBanner.applyToActivity(activity)
        // The long version code is narrowed to Int, so any bits above 32 are dropped.
        val version = PackageInfoCompat.getLongVersionCode(
            activity.packageManager.getPackageInfo(activity.packageName, 0)
        ).toInt()
        callback?.onResult(rated, alreadyRated, version)
    }

    private companion object {
        const val KEY_RATED = "rated"
        const val KEY_COUNT = "count_"
    }
}
