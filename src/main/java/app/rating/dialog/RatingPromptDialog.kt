/*
 * Shows a rating prompt dialog styled from the shared AdStyleConfig instance and passes the user's
 * choices to a RateDialogListener. onCreate sets the layout, binds views and click handlers,
 * applies the config overrides, then registers a dismiss hook; onStart restyles the window. Each
 * rating change swaps the star image, then sets the yes-button label and opacity by comparing the
 * rating with the configured minimum. Config fields count as unset when they are zero or null, and
 * most overrides are applied only when set.
 */
package app.rating.dialog

import adstyle.AdStyleConfig
import adstyle.RateAnims
import adstyle.RateAttrs
import adstyle.RateColors
import adstyle.RateIds
import adstyle.RateLayouts
import adstyle.RateStrings
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat.getColor
import utils.ActivityUtils
import app.support.ColorResolver
import app.support.DrawableUtils
import app.support.ScreenBanner
import app.ui.helpers.ScaleClickListeners
import app.ui.helpers.WindowStyler
import callbacks.RateDialogListener
import com.willy.ratingbar.BaseRatingBar
import com.willy.ratingbar.ScaleRatingBar
import stars.StarIcons
import app.ads.config.TextIdsExtra

class RatingPromptDialog(
    private val activity: Activity,
    private val listener: RateDialogListener?,
) : AlertDialog(activity, TextIdsExtra.dialogTheme),
    BaseRatingBar.OnRatingChangeListener,
    Animation.AnimationListener {

    private var titleText: TextView? = null
    private var yesButton: TextView? = null
    private var noButton: TextView? = null
    private var closeButton: ImageView? = null
    private var ratingBar: ScaleRatingBar? = null
    private var starImage: ImageView? = null
    private var background: View? = null

    /**
     * Star images indexed by whole rating value; replaced by the config's gradientColors when
     * those are present.
     */
    private var starColors = StarIcons.defaults()
    /**
     * Becomes non-zero once the config supplies iconSize, after which rating changes stop swapping
     * the star image.
     */
    private var customStarIcon = 0

    private fun applyRemoteConfig() {
        // With no config instance, the dialog logs and dismisses itself before any styling.
        val remote = AdStyleConfig.instance
            ?: run {
                Log.e("MYM", "init Rate module in Application class")
                dismiss()
                return
            }
        // 1) animation
        AnimationUtils.loadAnimation(context, RateAnims.starsIntro).apply {
            // The dialog is its own listener, so when the intro animation ends, onAnimationEnd
            // starts the follow-up animation on the rating bar.
            setAnimationListener(this@RatingPromptDialog)
            ratingBar?.startAnimation(this)
            // When non-zero, margin is used as a string resource for the title.
            if (remote.margin != 0) {
                titleText?.setText(remote.margin)
            }
        }

        // 3) background layers
        if (remote.strokeWidth != 0) background?.setBackgroundResource(remote.strokeWidth)
        if (remote.padding != 0) ratingBar?.setEmptyDrawableRes(remote.padding)
        if (remote.cornerRadius != 0) ratingBar?.setFilledDrawableRes(remote.cornerRadius)

        // 4) star colors
        if (remote.gradientColors != null) remote.gradientColors?.let { starColors = it }

        // The generated gradient is stored on the shared config, so later dialogs such as
        // SimpleRatingDialog reuse it instead of building their own.
        if (remote.background == null) remote.background =
            DrawableUtils.createGradient(
                context,
                ActivityUtils.getThemeColor(context, RateAttrs.gradientRadius),
                RateColors.gradientStart,
                RateColors.gradientEnd
            )

        if (remote.background != null) {
            yesButton?.background = remote.background
        }
        // Runs after the drawable assignment above, so a non-zero width resource replaces that
        // background.
        if (remote.width != 0) {
            remote.width.let { yesButton?.setBackgroundResource(it) }
        }
        if (remote.contentPadding != 0) {
            yesButton?.setTextColor(getColor(context, remote.contentPadding))
        }
        if (remote.buttonBackground != null) {
            noButton?.background = remote.buttonBackground
        }
        // Runs after buttonBackground, so a non-zero elevation resource replaces that background.
        if (remote.elevation != 0) {
            noButton?.setBackgroundResource(remote.elevation)
        }
        if (remote.radius != 0) {
            noButton?.setTextColor(getColor(context, remote.radius))
        }
        if (remote.height != 0) {
            titleText?.setTextColor(getColor(context, remote.height))
        }
        if (remote.iconSize != 0) {
            customStarIcon = remote.iconSize
            starImage?.setImageResource(remote.iconSize)
        }
        // With no custom icon, the dialog starts on the image at index 5 of starColors.
        if (remote.iconSize == 0) starImage?.setImageResource(starColors[5])
    }

    private fun bindViews() {
        starImage = findViewById(RateIds.starImage)
        titleText = findViewById(RateIds.titleText)
        ratingBar = findViewById(RateIds.ratingBar)
        yesButton = findViewById(RateIds.yesButton)
        noButton = findViewById(RateIds.noButton)
        closeButton = findViewById(RateIds.closeButton)
        background = findViewById(RateIds.background)
        // Each button gets a tracked click listener with its own event name; of the three, only
        // close also dismisses the dialog.
        noButton?.let { button ->
            ScaleClickListeners.setTrackedClickListener(
                view = button,
                eventName = "rate_no_click",
                listener = android.view.View.OnClickListener { onNoClicked(it) },
            )
        }
        closeButton?.let { button ->
            ScaleClickListeners.setTrackedClickListener(
                view = button,
                eventName = "rate_close_click",
                listener = android.view.View.OnClickListener { onCloseClicked(it) },
            )
        }
        yesButton?.let { button ->
            ScaleClickListeners.setTrackedClickListener(
                view = button,
                eventName = "rate_yes_click",
                listener = android.view.View.OnClickListener { onYesClicked(it) },
            )
        }
        ratingBar?.setOnRatingChangeListener(this)
    }

    private fun onNoClicked(view: View?) {
        listener?.onNegative()
    }

    private fun onCloseClicked(view: View?) {
        listener?.onNegative()
        dismiss()
    }

    private fun onYesClicked(view: View?) {
        listener?.onPositive()
    }

    override fun onRatingChange(ratingBar: BaseRatingBar, rating: Float, fromUser: Boolean) {
        // Truncates the rating to pick a star image, so 3.5 becomes index 3.
        val idx = rating.toInt()
        if (customStarIcon == 0) starImage?.setImageResource(starColors[idx])

        // Example: with a minimum of 4, a user tap to 4.0 gives the high label at full opacity,
        // while 3.5, or any rating set from code, gives the low label at half opacity.
        val label = if (fromUser && rating >= AdStyleConfig.getMinRateLimit()) RateStrings.highRatingLabel else RateStrings.lowRatingLabel
        val alpha = if (fromUser && rating >= AdStyleConfig.getMinRateLimit()) 1f else 0.5f
        Log.i("ADM_rate", "rate from remote ->" + AdStyleConfig.getMinRateLimit())

        yesButton?.setText(label)
        yesButton?.alpha = alpha
        // Called after the label and alpha are set, so the listener sees the updated yes button.
        listener?.onRatingChanged(ratingBar, rating, fromUser, yesButton)
    }

    override fun onAnimationEnd(animation: Animation) {
        val fadeIn: Animation = AnimationUtils.loadAnimation(context, RateAnims.starsFollowUp)
        ratingBar?.startAnimation(fadeIn)
    }

    override fun onAnimationRepeat(animation: Animation) {}

    override fun onAnimationStart(animation: Animation) {}

    private fun onDismissed(dialog: DialogInterface?) {
        val remote = AdStyleConfig.instance
        if (remote != null) {
            // A non-null textColor applies ScreenBanner to the host activity once the dialog
            // closes.
            if (remote.textColor != null) ScreenBanner.applyToActivity(activity)
        }
    }

    private fun setupLayout() {
        // Leaves the content view unset when no config instance exists.
        AdStyleConfig.instance ?: return
        setContentView(RateLayouts.rateDialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupLayout()
        bindViews()
        applyRemoteConfig()
        setOnDismissListener { onDismissed(it) }
    }

    override fun onStart() {
        super.onStart()
        window?.let {
            // Starts with a transparent background; hintColor and then titleColor replace it when
            // set, so titleColor wins if both are present.
            it.setBackgroundDrawable(ColorDrawable(0))
            WindowStyler.styleWindow(it)
            AdStyleConfig.instance?.let { remote ->
                remote.hintColor?.let { color ->
                    it.setBackgroundDrawable(DrawableUtils.getDrawable(activity, color.toInt()))
                }
                remote.titleColor?.let { color ->
                    it.setBackgroundDrawable(color.toInt().let { resId -> ColorResolver.resolve(activity, resId) })
                }
            }
        }
    }
}
