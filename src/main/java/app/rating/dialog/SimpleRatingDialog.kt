/*
 * Shows a follow-up dialog that displays a fixed rating and asks the user to go to the store.
 * showWithCallbacks shows the dialog and keeps the application, the rating prompt and the
 * lifecycle callbacks. A yes click opens the store listing for this package, registers those
 * callbacks and dismisses the prompt. A click on any of its three buttons dismisses this dialog,
 * whose buttons are styled from the shared AdStyleConfig instance like RatingPromptDialog's.
 */
package app.rating.dialog

import adstyle.AdStyleConfig
import adstyle.RateColors
import adstyle.RateIds
import adstyle.RateLayouts
import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.helpers.ScaleClickListeners
import app.ui.helpers.WindowStyler
import app.support.DrawableUtils
import com.willy.ratingbar.ScaleRatingBar
import utils.ActivityUtils
import app.ads.config.TextIdsExtra

class SimpleRatingDialog(
    private val activity: Activity,
    private val rating: Float,
) : Dialog(activity, TextIdsExtra.dialogTheme),
    View.OnClickListener {

    private var application: Application? = null
    private var lifecycleCallbacks: Application.ActivityLifecycleCallbacks? = null
    private var ratingDialog: RatingPromptDialog? = null

    private var yesButton: TextView? = null
    private var noButton: TextView? = null
    private var closeButton: ImageView? = null

    fun showWithCallbacks(
        application: Application?,
        ratingDialog: RatingPromptDialog?,
        lifecycleCallbacks: Application.ActivityLifecycleCallbacks?,
    ) {
        // The fields are assigned after show() but are read only in onClick, so they are set
        // before any button can be pressed.
        show()
        this.application = application
        this.ratingDialog = ratingDialog
        this.lifecycleCallbacks = lifecycleCallbacks
    }

    override fun onClick(v: View) {
        if (v.id == RateIds.yesButton) {
            ActivityUtils.openStore(context, context.packageName)
            // If no application was passed, the safe call skips registration.
            application?.registerActivityLifecycleCallbacks(lifecycleCallbacks)
            ratingDialog?.dismiss()
        }
        // Reached for yes, no and close alike.
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(RateLayouts.storeDialog)
        yesButton = findViewById(RateIds.yesButton)
        noButton = findViewById(RateIds.noButton)
        closeButton = findViewById(RateIds.closeButton)
        // Displays the rating passed to the constructor.
        findViewById<ScaleRatingBar>(RateIds.ratingBar)?.setRating(rating)
        yesButton?.let {
            ScaleClickListeners.setTrackedClickListener(
                view = it,
                eventName = "popup_rate_go_to_store_yes_click",
                listener = this,
            )
        }
        noButton?.let {
            ScaleClickListeners.setTrackedClickListener(
                view = it,
                eventName = "popup_rate_go_to_store_no_click",
                listener = this,
            )
        }
        closeButton?.let {
            ScaleClickListeners.setTrackedClickListener(
                view = it,
                eventName = "popup_rate_go_to_store_close_click",
                listener = this,
            )
        }
        val remote = AdStyleConfig.instance

        // Creates and stores the shared gradient only when no earlier dialog or config supplied
        // one; the radius here is fixed instead of read from the theme as in RatingPromptDialog.
        if (remote?.background == null) remote?.background =
            DrawableUtils.createGradient(context, 100f, RateColors.gradientStart, RateColors.gradientEnd)

        if (remote?.background != null) {
            yesButton?.background = remote.background
        }
        // With a null config this comparison is also true, but the safe calls below then do
        // nothing.
        if (remote?.width != 0) {
            remote?.width?.let { yesButton?.setBackgroundResource(it) }
        }
        if (remote?.buttonBackground != null) {
            noButton?.background = remote.buttonBackground
        }
        if (remote?.elevation != 0) {
            remote?.elevation?.let { noButton?.setBackgroundResource(it) }
        }
    }

    override fun onStart() {
        super.onStart()
        window?.let {
            // Makes the window background transparent before WindowStyler applies its styling.
            it.setBackgroundDrawable(ColorDrawable(0))
            WindowStyler.styleWindow(it)
        }
    }
}
